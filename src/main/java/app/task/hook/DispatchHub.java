package app.task.hook;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Listeners added while this hub is current are called in the order they were added.
 */
public final class DispatchHub {

	private static DispatchHub current;
	
	private final List pending = new LinkedList();

	/**
	 * Returns the previous hub so the caller can put it back.
	 */
	public static DispatchHub swapCurrent(DispatchHub h) {
		DispatchHub ret = current;
		current = h;
		return ret;
	}

	/**
	 * Adds a listener to the current DispatchHub, if there is one, to be notified on dispatch.
	 */
	public static void addPending(TaskCallback r) {
		if (current != null)
			current.pending.add(r);
	}

	public final void dispatch(TaskHost event) {
		Iterator iter = pending.iterator();
		while (iter.hasNext()) {
			TaskCallback r = (TaskCallback) iter.next();
			r.onHostReady(event);
		}
	}
}
