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
		if (time >= nextMoveTime)
		{
			int type = getCol();
			int frame = getRow();
			int frameIndex = getIndex();

			int n = FrameData.getFrameCount(type, frame);
			int next = frameIndex + 1;

			if (frame == 3)
				setIndex(next % n);
			nextMoveTime = time + 100;
		}
		return false;
	}
}
