/*
 * Runs on the main thread and turns the comment-submit result into a toast: what 1 also clears the
 * input box, and what 0 only reports failure. Other values do nothing, yet the message is still
 * reported as handled.
 */
package cn.quanoren.bz.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CommentResultCallback implements Handler.Callback {
	
	final NewsContentActivity activity;

	CommentResultCallback(NewsContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity.getApplicationContext(), "评论提交成功,请等待审核!",
					Toast.LENGTH_SHORT).show();
			activity.commentInput.setText("");
			break;
		case 0:
			Toast.makeText(activity.getApplicationContext(), "评论提交失败!",
					Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}
}
