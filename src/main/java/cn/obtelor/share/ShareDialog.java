/*
 * Shows a full-screen grid of the platforms ShareSDK returns and gathers share parameters through
 * its setters. A tap dismisses the dialog and shares to the chosen platform. Platform results come
 * back to this dialog, are packed into a Message and posted to a main-looper Handler, where
 * ShareHandler passes them to the ShareListener. Call the setters before an item is tapped,
 * because the same params map is passed to every share.
 */
package cn.obtelor.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShareDialog extends Dialog implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, PlatformActionListener {

	private Platform[] platforms;
	ShareListener listener;
	private HashMap params;
	private Handler handler;

	public ShareDialog(Context context, ShareListener listener) {
		super(context, R.style.dialog_no_border);
		// The handler is bound to the main looper, so listener callbacks run on the main thread.
		handler = new Handler(Looper.getMainLooper(), new ShareHandler(this));
		this.listener = listener;
		setContentView(R.layout.share_dialog_content);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		GridView dialogView = (GridView) findViewById(R.id.share_menu_grid);
		platforms = ShareSDK.getPlatformList(getContext());
		List shareMenu = new ArrayList();
		for (int i = 0; i < platforms.length; i++) {
			int value = platforms[i].getSortId();
			HashMap icon = new HashMap(2);
			// Sort ids 1 to 7 map to a selector drawable and a label string id. Rows follow the
			// order of getPlatformList, so a grid position is also an index into platforms.
			switch (value) {
				case 1 : {// QZone
					icon.put("icon", R.drawable.share_btn_qzone_selector);
					icon.put("name", R.string.qzone);
				}
					break;
				case 2 : {// Wechat
					icon.put("icon", R.drawable.share_btn_weixin_selector);
					icon.put("name", R.string.wechat);
				}
					break;
				case 3 : {// SMS
					icon.put("icon", R.drawable.share_btn_sms_selector);
					icon.put("name", R.string.shortmessage);
				}
					break;
				case 4 : {// QQ
					icon.put("icon", R.drawable.share_btn_qq_selector);
					icon.put("name", R.string.qq);
				}
					break;
				case 5 : {// Wechatmoments
					icon.put("icon", R.drawable.share_btn_friends_selector);
					icon.put("name", R.string.wechatmoments);
				}
					break;
				case 6 : {// Tencentweibo
					icon.put("icon", R.drawable.share_btn_weibo_selector);
					icon.put("name", R.string.tencentweibo);
				}
					break;
				case 7 : {// Sinaweibo
					icon.put("icon", R.drawable.share_btn_sina_selector);
					icon.put("name", R.string.sinaweibo);
				}
					break;
			}
			// Replaces the label resource id with its text, because SimpleAdapter binds name to a
			// TextView.
			icon.put("name", getContext().getString((Integer)icon.get("name")));
			shareMenu.add(icon);
		}
		SimpleAdapter adapter = new SimpleAdapter(context, shareMenu,
				R.layout.share_dialog_item, new String[]{"icon",
					"name"}, new int[]{R.id.imageView, R.id.textView});
		dialogView.setAdapter(adapter);
		dialogView.setOnItemClickListener(this);

		params = new HashMap();
		// Every share starts from these entries. The setters add keys to this same map or replace
		// them.
		params.put("shareType", 4);
		params.put("address", "");
		findViewById(R.id.share_touch_event).setOnClickListener(this);
		findViewById(R.id.share_footer_cancel).setOnClickListener(this);
		getWindow().getAttributes().windowAnimations = R.style.share_dialog_anim;
	}

	public final void setShareTitle(String title) {
		this.params.put("title", title);
	}

	public final void setUrl(String url) {
		this.params.put("url", url);
		this.params.put("titleUrl", url);
		// The search starts at index 8 to pass the slashes after an http or https scheme. siteUrl
		// is everything before the first path slash, or the whole url if there is no such slash.
		int siteEnd = url.indexOf("/", 8);
		this.params.put("siteUrl", siteEnd < 0 ? url : url.subSequence(0, siteEnd));
	}

	public final void setText(String text) {
		this.params.put("text", text);
	}
	
	public final void setImageUrl(String imgUrl) {
		this.params.put("imageUrl", imgUrl);
	}

	public final void setSite(String site) {
		this.params.put("site", site);
	}

	public final void onCancel(Platform platform, int action) {
		// A result is relayed only when a listener exists. Message code 0 means cancel, 1 means
		// complete and -1 means error, as ShareHandler expects.
		if (this.listener != null)
			Message.obtain(handler, 0, new Object[]{platform, action})
					.sendToTarget();
	}

	public final void onClick(View v) {
		dismiss();
	}

	public final void onComplete(Platform platform, int action,
			HashMap res) {
		if (this.listener != null)
			Message.obtain(handler, 1, new Object[]{platform, action,
					res}).sendToTarget();
	}

	public final void onError(Platform platform, int action, Throwable err) {
		if (this.listener != null)
			Message.obtain(handler, -1, new Object[]{platform, action,
					err}).sendToTarget();
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The dialog closes first. The listener then hears that a share is starting, before the
		// shared params are handed over.
		dismiss();
		Platform platform = platforms[position];
		if (this.listener != null)
			this.listener.onPrepareShare();
		this.share(platform, params);
	}

	public final boolean onTouch(View v, MotionEvent event) {
		dismiss();
		return true;
	}

	public final void share(Platform platform, HashMap params) {
		// Setting this dialog as the action listener routes the platform's result to onComplete,
		// onCancel or onError.
		platform.setPlatformActionListener(this);
		Platform.ShareParams shareParams = new Platform.ShareParams(params);
		platform.share(shareParams);
	}
}
