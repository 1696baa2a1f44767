/*
 * Keeps every followed link inside the article's WebView, so the page's own back history covers
 * it.
 */
package cn.quanoren.bz.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient extends WebViewClient {

	final NewsContentActivity activity;

	ContentWebViewClient(NewsContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 链接在本页中打开
		view.loadUrl(url);
		return true;
	}
}
