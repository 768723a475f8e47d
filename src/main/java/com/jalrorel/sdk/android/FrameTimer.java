/*
 * Keeps a game clock and a paused-time total from wall-clock milliseconds, all in static state.
 * Once every ten frames it averages the frame time and turns it into a time scale, which it copies
 * into PlayField, Shot, TimedTask and Particle. reset has to run before the first updateTimer, and
 * updateTimer is meant to run once per frame.
 */
package com.jalrorel.sdk.android;

public class FrameTimer
{
    private static long startTime;
    public static long pausedTime;
    private static long gameTime;
    private static int frameIndex;
    private static long lastFrameTime;
    private static long currentTime;
    private static long deltaTime;
    private static long frameAccumulator;
    private static long averageFrameTime;
    static public float timeScale = 1.0f;
    private static boolean paused = false;
    static public boolean resetSuppressed = false;
    public static long getGameTime()
    {
        return gameTime;
    }

    public static void updateTimer(boolean p) {
        currentTime = System.currentTimeMillis();
        deltaTime = currentTime - lastFrameTime;
        // A stalled frame adds at most 200 ms to the average. After reset, lastFrameTime is -80,
        // so the first delta is always clamped to 200.
        if (deltaTime > 200) {
            deltaTime = 200; // clamp long frames
        }

        // frameIndex cycles 0 to 9, so this branch consumes the sum of the last ten deltas. Ten 40
        // ms frames sum to 400, the average is 40 and timeScale is 0.5. Right after reset the
        // accumulator holds 800, so the first average is 80 and the scale is 1.0.
        if (frameIndex == 0) {
            averageFrameTime = frameAccumulator / 10;
            frameAccumulator = 0;

            // averageFrameTime is already a whole number of milliseconds, because frameAccumulator
            // / 10 is a long division.
            timeScale = averageFrameTime / 80f;
            PlayField.speedScale = timeScale;
            Shot.speedScale = timeScale;
            TimedTask.speedScale = timeScale;
            com.jalrorel.sdk.android.Particle.intensity = timeScale;
        }

        frameAccumulator += deltaTime;
        lastFrameTime = currentTime;
        frameIndex++;
        frameIndex %= 10;
        // While p is true the game clock stands still and all elapsed time goes into pausedTime.
        // Otherwise gameTime is the time since reset minus the pause total, so it carries on from
        // where it stopped.
        if (p) {
            pausedTime = currentTime - startTime - gameTime;
        } else {
            gameTime = currentTime - startTime - pausedTime;
        }
	}

	public static long getPausedTime() {
		return pausedTime;
	}
	
	public static long getAverageFrameTime() {
		return averageFrameTime;
	}    
    public static void reset()
    {
        // A suppressed reset is skipped once, and the flag then clears itself.
        if (resetSuppressed) {
            resetSuppressed = false;
            return;
        }
        startTime = System.currentTimeMillis();
        gameTime = 0;
        pausedTime = 0;
        frameIndex = 0;
        frameAccumulator = 8 * 100;
        timeScale = 1.0f;
        lastFrameTime = -8 * 10;
        currentTime = 0;
        paused = false;
    }

    /**
     * Builds mm:ss with minutes not capped at 59. For example, 3725000 ms gives 62 minutes and 5
     * seconds, shown as "62:05".
     */
    public static String formatGameTime() {
        StringBuilder sb = new StringBuilder(5);
        
        long temp = gameTime/60000;
        if(temp<10) {
            sb.append("0");
        }
        sb.append(temp);
        sb.append(":");
        temp = (gameTime/1000) % 60;
        if(temp<10) {
            sb.append("0");
        }
        sb.append(temp);
        return sb.toString();
    }
    
    public static int getGameSeconds() {
        return (int) (gameTime/1000);
    }
}
