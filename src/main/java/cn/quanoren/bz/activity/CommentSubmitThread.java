/*
 * Posts the comment parameters off the UI thread and sends what 1 on success or what 0 on any
 * exception to the activity's handler, which CommentResultCallback turns into toasts.
 */
package cn.quanoren.bz.activity;

import cn.quanoren.bz.cache.HttpUtil;

import java.util.ArrayList;

final class CommentSubmitThread extends Thread {
	final NewsContentActivity activity;
	private final ArrayList commentParams;

	CommentSubmitThread(NewsContentActivity activity, ArrayList commentParams) {
		super();
		this.activity = activity;
		this.commentParams = commentParams;
	}

	@Override
	public final void run() {
		try {
			HttpUtil.post("http://info.infoportal.example/Comment/", commentParams, "utf-8");
			activity.handler.sendEmptyMessage(1);
		} catch (Exception exception) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
