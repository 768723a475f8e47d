/*
 * A text mesh that grows from scale 0.1 to 1.1 over the first 500 ticks of FrameTimer.getGameTime
 * and shrinks back over the last 1000 ticks of a 1500-tick life. Each update restarts that life,
 * so isExpired only turns true 1500 ticks after the last update.
 */
package com.jalrorel.sdk.android;

public class PulseSprite extends ScrollingTextMesh
{
	private long startTime;
	private long endTime;

	public PulseSprite()
	{
		setWidth(500.0f);
		setHeight(500.0f);
		setTextAlign(5);
		setScale(0.1f, 0.1f, 1.0f);
		setDepth(-1);
	}

	public void resetTimer()
	{
		startTime = FrameTimer.getGameTime();
		endTime = startTime + 1500;
	}

	@Override
	public void update()
	{
		resetTimer();
		super.update();
	}

	public void updatePulseScale()
	{
		long now = FrameTimer.getGameTime();
		long elapsed = now - startTime;

		if (elapsed < 500)
		{
			// At elapsed 250 the scale is 250 / 500 + 0.1 = 0.6.
			float scale = elapsed / 500.0f + 0.1f;
			setScale(scale, scale, 1.0f);
		}
		else
		{
			long remaining = endTime - now;
			if (remaining < 1000)
			{
				// With 250 left the scale is 0.35; past endTime, remaining is negative and the
				// scale drops below 0.1.
				float scale = remaining / 1000.0f + 0.1f;
				setScale(scale, scale, 1.0f);
			}
		}
	}

	public boolean isExpired()
	{
		return FrameTimer.getGameTime() > endTime;
	}
}
