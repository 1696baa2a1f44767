/*
 * Callback that DispatchHub runs with a host once that host's content view is set.
 */
package app.task.hook;

/**
 * Added to DispatchHub while it is current; called once the host's content view is set.
 */
public interface TaskCallback {

	void onHostReady(TaskHost host);
}
