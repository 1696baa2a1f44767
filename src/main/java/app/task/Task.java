/*
 * Runs the subclass's work at most once, then always calls finish, which edits the scheduler's
 * shared list under the TaskScheduler class lock that enqueue also holds, so tasks sharing a key
 * run one after another.
 */
package app.task;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Task implements Runnable {
	
	String name;
	String key;
	int delay;
	Future future;
	boolean scheduled;
	long startTime;
	private AtomicBoolean started;

	public Task(String name, String key) {
		this.started = new AtomicBoolean();
		if (!"".equals(name)) {
			this.name = name;
		}
		if (!"".equals(key)) {
			this.key = key;
		}
	}

	public abstract void doWork();

	@Override
	public void run() {
		// getAndSet makes any second call to run, even from another thread, skip the work.
		if (!started.getAndSet(true)) {
			try {
				doWork();
			} finally {
				finish();
			}
		}
	}

	// Removes this task from the queue and starts the first task waiting on the same key.
	private void finish() {
		if (name != null || key != null) {
			 synchronized (TaskScheduler.class) {
				TaskScheduler.queue.remove(this);
				if (key != null) {
					Task waiting = null;
					int size = TaskScheduler.queue.size();
					for (int i = 0; i < size; i++) {
						String k = ((Task) TaskScheduler.queue.get(i)).key;
						if (key.equals(k)) {
							waiting = (Task) TaskScheduler.queue.remove(i);
							break;
						}
					}
					if (waiting != null) {
						// Turns the stored start time into the wait still left, so a start already
						// passed gives delay 0.
						if (waiting.delay != 0)
							waiting.delay = Math.max(0, (int) (waiting.startTime - System
									.currentTimeMillis()));
						TaskScheduler.enqueue(waiting);
					}
				}
			} 
		}
	}
}
