package app.task.hook;

import android.view.View;

/**
 * What DispatchHub hands its listeners: the screen whose content view is set.
 */
public interface TaskHost {

	<T extends View> T findViewById(int id);
}
