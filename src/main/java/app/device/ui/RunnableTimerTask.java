package app.device.ui;

import java.util.TimerTask;

/**
 * Runs the wrapped Runnable as a TimerTask.
 */
public final class RunnableTimerTask extends TimerTask {
	public final Runnable runnable;

	public RunnableTimerTask(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void run() {
		// An exception here ends the Timer thread and cancels its other tasks.
		runnable.run();
	}
}
