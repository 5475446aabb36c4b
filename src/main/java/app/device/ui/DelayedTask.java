/*
 * Runs a task after sleeping on the calling thread, so it blocks whichever thread executes it.
 */
package app.device.ui;

import app.textutil.StringHelper;

public final class DelayedTask implements Runnable {
	public final long delayMillis;
	public final Runnable task;

	public DelayedTask(long delayMillis, Runnable task) {
		this.delayMillis = delayMillis;
		this.task = task;
	}

	@Override
	public void run() {
		if(delayMillis > 0) {
			try {
				// An interrupt ends the sleep early, and the task still runs.
				Thread.sleep(delayMillis);
			} catch(InterruptedException ignored) {}
		}
		// Exceptions from the task are reported, not rethrown.
		try {
			if(task != null)
				task.run();
		} catch(Exception ex) {
			StringHelper.reportException("J42UT0085E:", ex);
		}
	}
}
