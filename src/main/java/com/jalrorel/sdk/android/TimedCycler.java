package com.jalrorel.sdk.android;

/**
 * Every 100 ms of paused time, steps the frame index only for frame 3, wrapping at the frame
 * count. It always returns false.
 */
public class TimedCycler extends TimedTask
{
	@Override
	public boolean tryAdvance()
	{
		long time = FrameTimer.getPausedTime();
		if (time >= nextTime)
		{
			int type = getType();
			int frame = getFrame();
			int frameIndex = getFrameIndex();

			int n = FrameData.getFrameCount(type, frame);
			int next = frameIndex + 1;

			if (frame == 3)
				setFrameIndex(next % n);
			nextTime = time + 100;
		}
		return false;
	}
}
