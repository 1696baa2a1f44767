/*
 * Holds the shared executor and the list of named or keyed tasks. enqueue stamps a start time,
 * then submits or schedules the task, or only lists it until Task.finish releases it.
 */
package app.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

	public static Executor defaultExecutor;

	private static Executor scheduler;
	
	static final List queue;

	static {
		// Two threads per available processor, for example 8 on a four-core device.
		int threadsCount = Runtime.getRuntime().availableProcessors() * 2;
		scheduler = defaultExecutor = Executors.newScheduledThreadPool(threadsCount);
		queue = new ArrayList();
	}

	public static synchronized void enqueue(Task task) {
		String key = task.key;
		Future result = null;
		// The start time is set only once, so a released waiting task keeps its first target time.
		if (task.startTime == 0)
			task.startTime = System.currentTimeMillis() + task.delay;
		// A task whose key is already running is only queued; it starts when that one finishes.
		if (key == null || !queueSearch(key)) {
			task.scheduled = true;

			int delay = task.delay;
			if (delay <= 0) {
				if (scheduler instanceof ExecutorService) {
					result = ((ExecutorService) scheduler).submit(task);
				} else {
					scheduler.execute(task);
				}
			} else if (scheduler instanceof ScheduledExecutorService) {
				result = ((ScheduledExecutorService) scheduler).schedule(task, delay,
						TimeUnit.MILLISECONDS);
			} else {
				// A positive delay needs an executor that can schedule.
				throw new IllegalArgumentException(
						"The executor set does not support scheduling");
			}
		}

		// Tasks with neither name nor key are not listed, and finish skips them too.
		if (task.name != null || task.key != null) {
			task.future = result;
			queue.add(task);
		}
	}
	
	private static boolean queueSearch(String key) {

		Iterator iterator = queue.iterator();

		while (iterator.hasNext()) {
			Task task = (Task) iterator.next();
			if (task.scheduled && key.equals(task.key))
				return true;
		}

		return false;
	}
}
