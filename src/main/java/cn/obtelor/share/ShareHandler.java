/*
 * Runs on the dialog's main-looper handler and unpacks each posted Object array into the matching
 * ShareListener call.
 */
package cn.obtelor.share;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

final class ShareHandler implements Handler.Callback {

	final ShareDialog dialog;

	ShareHandler(ShareDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean handleMessage(Message msg) {
		// Any other code returns false, so the Handler falls back to its own handling. Array slots
		// follow the order in which ShareDialog packed them.
		if ((msg.what != -1) && (msg.what != 0) && (msg.what != 1))
			return false;
		Object[] objs = (Object[]) msg.obj;
		switch (msg.what) {
			case -1 : {
				this.dialog.listener.onError((Platform) objs[0],
						((Integer) objs[1]).intValue(), (Throwable) objs[2]);
			}
				break;
			case 0 : {
				this.dialog.listener.onCancel((Platform) objs[0],
						((Integer) objs[1]).intValue());
			}
				break;
			case 1 : {
				this.dialog.listener.onComplete((Platform) objs[0],
						((Integer) objs[1]).intValue(), (HashMap) objs[2]);
			}
				break;
		}
		return true;
	}
}
