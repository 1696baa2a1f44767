/*
 * Mirrors the WebView load progress onto the activity's progress bar. The bar shows while progress
 * is below 100; at 100 it hides and the pull-to-refresh gesture is marked complete.
 */
package cn.quanoren.bz.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ContentWebChromeClient extends WebChromeClient{
	
	final NewsContentActivity activity;

	ContentWebChromeClient(NewsContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// The bar is made visible only when it is GONE, so an INVISIBLE bar stays hidden.
		if(newProgress<100&&activity.progressBar.getVisibility()==View.GONE){
			activity.progressBar.setVisibility(View.VISIBLE);
		}else if(newProgress==100){
			activity.progressBar.setVisibility(View.GONE);
			activity.refreshWebView.onRefreshComplete();
		}
	}
}
