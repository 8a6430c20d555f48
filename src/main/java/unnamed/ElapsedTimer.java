/*
 * Measures the time between consecutive tick calls. While paused, getElapsed reports 0, and resume
 * restarts the reference point so paused time is not counted.
 */
package unnamed;

public final class ElapsedTimer
{
	// session-state
	private long startTime;
	private boolean paused;
	private long elapsed;

	public ElapsedTimer() {
		reset();
	}

	public final void reset() 
	{
		paused=false;
		elapsed = 20;
		startTime = Util.now();
	}

	public final void pause() {
		paused=true;
	}

	public final void resume() 
	{
		paused=false;
		reset();
	}

	public final void tick() {
		long cur = Util.now();
		elapsed = cur-startTime;
		startTime = cur;
	}

	public final long getElapsed() {
		if(paused) return 0;
		return elapsed;
	}
};
