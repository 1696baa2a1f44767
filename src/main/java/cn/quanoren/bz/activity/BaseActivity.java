/*
 * Base for the pager screens. A subclass must set viewPager, indicatorView, pagerAdapter,
 * actionView and shareInfoProvider, then call initViews, which links adapter, pager and indicator,
 * registers a connectivity receiver and listens for taps on actionView. A second back press within
 * two seconds ends the process. share fills a ShareDialog from shareInfoProvider, and the
 * ShareListener callbacks report the outcome as toasts.
 */
package cn.quanoren.bz.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.obtelor.share.ShareDialog;
import cn.obtelor.share.ShareListener;
import cn.quanoren.bz.NewsApp;
import cn.quanoren.bz.R;
import cn.quanoren.bz.adapter.BaseNewsPagerAdapter;
import cn.quanoren.bz.cache.NewsDatabase;
import cn.quanoren.bz.model.ShareInfo;
import cn.quanoren.bz.widget.IndicatorView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;

import java.util.HashMap;

public class BaseActivity extends Activity implements View.OnClickListener,
		ShareListener {

	/**
	 * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
	 * the first press always shows the toast.
	 */
	private long lastBackPressTime;
	private Toast exitToast;
	protected ViewPager viewPager;
	protected IndicatorView indicatorView;
	protected BaseNewsPagerAdapter pagerAdapter;
	protected View actionView;
	protected NewsDatabase shareInfoProvider;
	/**
	 * Registered in initViews and unregistered in onDestroy, so onDestroy relies on initViews
	 * having run.
	 */
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitToast = Toast.makeText(this, "再按一次退出程序",
				Toast.LENGTH_SHORT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Needs all five protected fields set first, because every step reads one of them.
	 */
	protected final void initViews(){
		pagerAdapter.setActivity(this);
		viewPager.setAdapter(pagerAdapter);
		indicatorView.setViewPager(viewPager);
		indicatorView.setPageChangeListener(pagerAdapter);
		// Reports page 0 as selected, so the adapter handles the first page without waiting for a
		// page change.
		pagerAdapter.onPageSelected(0);
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);
		actionView.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy runs, while the activity is still
		// alive.
		unregisterReceiver(networkReceiver);
	    ShareSDK.stopSDK(getApplicationContext());
		super.onDestroy();
	}

	// EXIT

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: with lastBackPressTime 10000, a press at 11500 gives 1500, which is not
			// above 2000, so the app exits. A press at 12500 gives 2500, so the toast shows again
			// and the clock restarts.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				exitToast.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				exitToast.cancel();
				finish();
				// finish alone would leave the process running; System.exit ends it.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v==actionView){
			NewsApp.getInstance().openWirelessSettings();
		}
	}

	public void share(View view){
		ShareDialog dialog = new ShareDialog(this,this);
		// The title, url, intro and imageUrl fields of the stored share info fill the dialog.
		ShareInfo shareInfo = shareInfoProvider.getShareInfo();
		dialog.setShareTitle(shareInfo.title);
		dialog.setUrl(shareInfo.url);
		dialog.setText(shareInfo.intro);
		dialog.setImageUrl(shareInfo.imageUrl);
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
		// The error is matched by simple class name, so no client exception class is referenced.
		// The generic failure toast below follows in every branch, including after the specific
		// message.
		String expName = th.getClass().getSimpleName();
		if ("WechatClientNotExistException".equals(expName)
				|| "WechatTimelineNotSupportedException".equals(expName)|| "WechatFavoriteNotSupportedException".equals(expName)) {
			Toast.makeText(getApplicationContext(), "未安装微信客户端,或者版本过低,请安装最新版微信客户端", Toast.LENGTH_LONG).show();
		} else if ("QQClientNotExistException".equals(expName)) {
			Toast.makeText(getApplicationContext(), "未安装QQ客户端,或者版本过低,请安装最新版QQ客户端", Toast.LENGTH_LONG).show();
		}else {
			th.printStackTrace();
		}
		Toast.makeText(getApplicationContext(),"分享失败", Toast.LENGTH_SHORT).show();
	}

}
