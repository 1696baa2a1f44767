/*
 * Shows one article, passed as the "data" extra, in a pull-to-refresh WebView with a share dialog
 * and a comment box. A comment is checked, then sent by CommentSubmitThread. The result returns
 * through handler to CommentResultCallback on the main thread. That path and
 * ContentWebChromeClient reach progressBar, refreshWebView, commentInput and handler directly, so
 * those fields are package-visible.
 */
package cn.quanoren.bz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.obtelor.share.ShareDialog;
import cn.obtelor.share.ShareListener;
import cn.quanoren.bz.NewsApp;
import cn.quanoren.bz.R;
import cn.quanoren.bz.model.Article;
import cn.sharesdk.framework.Platform;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsContentActivity extends Activity implements View.OnClickListener, ShareListener {

	private WebView webView;
	private Article newsItem;
	ProgressBar progressBar;
	PullToRefreshWebView refreshWebView;
	private Button sendButton;
	EditText commentInput;
	/**
	 * Bound to the main looper, so results sent from the submit thread update the UI on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper(),new CommentResultCallback(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content);
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.webView);
		sendButton = (Button) findViewById(R.id.button_send);
		commentInput = (EditText) findViewById(R.id.editText_comment);
		sendButton.setOnClickListener(this);
		webView = refreshWebView.getRefreshableView();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView.getSettings().setJavaScriptEnabled(true);
		String ua = webView.getSettings().getUserAgentString();
		// Swaps the leading Mozilla token for the app name and version. For example, with version
		// 2.1, "Mozilla/5.0 (Linux; …)" becomes "infoportal/2.1 (Linux; …)".
		ua = ua.replaceAll("Mozilla/[\\d]{1,}\\.[\\d]{1,}", "infoportal/"+NewsApp.getInstance().getVersionName());
		webView.getSettings().setUserAgentString(ua);
		webView.setWebViewClient(new ContentWebViewClient(NewsContentActivity.this));
		webView.setWebChromeClient(new ContentWebChromeClient(NewsContentActivity.this));
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		Intent intent = getIntent();
		// The extra must be present, because its commentCount, url, title and id are used here, in
		// share and in onClick.
		newsItem = (Article) intent.getSerializableExtra("data");
		sendButton.setText(newsItem.commentCount+"评");
		webView.loadUrl(newsItem.url);
		// Page scripts can reach this activity under the name "activity".
		webView.addJavascriptInterface(NewsContentActivity.this, "activity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (webView != null) {
				// Looked up by reflection. Any failure in the lookup or the call is swallowed, and
				// resume carries on.
				Method m = webView.getClass().getMethod("onResume");
				m.invoke(webView, (Object[]) null);
			}
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	protected void onDestroy() {
		// Navigates away from the article before the WebView is destroyed.
		webView.loadUrl("file:///android_asset/nonexistent.html");
		webView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	public void back(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history; only with no history left does the default
		// handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void share(View view){
		ShareDialog dialog = new ShareDialog(this,this);
		dialog.setShareTitle(newsItem.title);
		dialog.setUrl(newsItem.url);
		// Example: for the title T and the url U, the text reads "看到一篇文章《T》你可能感兴趣，文章地址：U".
		dialog.setText("看到一篇文章《"+newsItem.title+"》你可能感兴趣，文章地址："+newsItem.url);
		dialog.setImageUrl(newsItem.images);
	    dialog.setSite(getString(R.string.app_name));
		dialog.show();
	}

	@Override
	public final void onPrepareShare() {
		Toast.makeText(this, "正在执行分享操作", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Toast.makeText(getApplicationContext(),"分享完成", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Toast.makeText(getApplicationContext(),"分享已取消", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable th) {
		// Unlike BaseActivity, the generic failure toast appears only when neither client-specific
		// case matches.
		String expName = th.getClass().getSimpleName();
		if ("WechatClientNotExistException".equals(expName)
				|| "WechatTimelineNotSupportedException".equals(expName)|| "WechatFavoriteNotSupportedException".equals(expName)) {
			Toast.makeText(getApplicationContext(), "未安装微信客户端,或者版本过低,请安装最新版微信客户端", Toast.LENGTH_LONG).show();
		} else if ("QQClientNotExistException".equals(expName)) {
			Toast.makeText(getApplicationContext(), "未安装QQ客户端,或者版本过低,请安装最新版QQ客户端", Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(getApplicationContext(),"分享失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onClick(View view){
		String message = commentInput.getText().toString();
		// Whitespace-only input is rejected, since "  \n" becomes "" with length 0. The length
		// limit below counts the raw text, spaces included, so 101 characters are refused.
		if(message.replaceAll("\\s", "").length()<=0){
			Toast.makeText(this, "回复内容不能少于1个字符", Toast.LENGTH_SHORT).show();
		}else if(message.length() > 100){
			Toast.makeText(this, "回复内容不能大于100个字符", Toast.LENGTH_SHORT).show();
		}else{
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The imei field carries the Android ID.
			params.add(new BasicNameValuePair("imei", NewsApp.getInstance().getAndroidId()));
			params.add(new BasicNameValuePair("Comment", message));
			params.add(new BasicNameValuePair("TextID", newsItem.id+""));
			// The input is cleared only when the success message arrives, so a failed comment
			// stays editable.
			new CommentSubmitThread(NewsContentActivity.this, params).start();
			Toast.makeText(NewsContentActivity.this, "评论提交中...",Toast.LENGTH_LONG).show();
		}
	}
	
}
