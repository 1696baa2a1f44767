/*
 * Runs the start screen. It shows any cached background, waits for a network connection and asks
 * the location client for a fix, then loads the start configuration through database when that fix
 * arrives. After that it either shows an update dialog, or refreshes the cached background and
 * opens MainActivity_ once the screen has been up for about five seconds since onCreate. A failure
 * raises a retry dialog whose retry asks for a new fix. All three dialogs come from createDialog
 * and send their button clicks back through onClick, which tells them apart by tag.
 */
package cn.quanoren.bz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quanoren.bz.NewsApp;
import cn.quanoren.bz.R;
import cn.quanoren.bz.cache.FileUtils;
import cn.quanoren.bz.cache.HttpUtil;
import cn.quanoren.bz.cache.NewsDatabase;
import cn.quanoren.bz.model.VersionInfo;
import cn.quanoren.bz.model.WelcomeInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SplashActivity extends Activity implements View.OnClickListener, BDLocationListener {
	protected ConnectivityManager connectivityManager;
	protected NewsDatabase database;
	/**
	 * Package-visible so NetworkReceiver can create and show it; it is built once and then reused.
	 */
	Dialog networkDialog;
	private Dialog versionDialog;
	private View skipView;
	/**
	 * Set once a load error has been shown; after that the back key exits the process instead of
	 * being swallowed.
	 */
	private boolean loadFailed;
	/**
	 * Guards startMainActivity so that MainActivity_ starts at most once, whether the skip view,
	 * the timed path or the update dialog triggers it.
	 */
	private boolean canStartMain = true;
	LocationClient locationClient;
	/**
	 * Set in onCreate; loadByLocation measures the five-second minimum display time from it.
	 */
	private long startTime;
	/**
	 * Created along with the activity, but registered only when onCreate finds no connection.
	 */
	private BroadcastReceiver networkReceiver= new NetworkReceiver(this);
	private Dialog errorDialog;
	/**
	 * True once a cached background image has decoded; it decides whether the skip view is shown.
	 */
	private boolean bgLoaded;
	/**
	 * Builds a dialog that cannot be cancelled and has two buttons. Both buttons get this activity
	 * as click listener and the dialog itself as tag, which is how onClick tells which dialog was
	 * pressed. In every dialog here the left button is the main action.
	 */
	final Dialog createDialog(String title, String content,String left,String right) {
		Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
		ViewGroup dialogView = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_splashdialog, null);
		((TextView) dialogView.findViewById(R.id.textView_dialog_title)).setText(title);
		((TextView) dialogView.findViewById(R.id.textView_dialog_content)).setText(content);
		((TextView) dialogView.findViewById(R.id.button_dialog_left)).setText(left);
		((TextView) dialogView.findViewById(R.id.button_dialog_right)).setText(right);
		((TextView) dialogView.findViewById(R.id.button_dialog_left)).setOnClickListener(this);
		((TextView) dialogView.findViewById(R.id.button_dialog_right)).setOnClickListener(this);
		((TextView) dialogView.findViewById(R.id.button_dialog_left)).setTag(dialog);
		((TextView) dialogView.findViewById(R.id.button_dialog_right)).setTag(dialog);
		dialog.setCancelable(false);
		dialog.setContentView(dialogView);
		return dialog;

	}

	/**
	 * The flag is cleared before starting, so a second call from another path does nothing; finish
	 * takes the splash screen off the back stack.
	 */
	private void startMainActivity() {
		if (canStartMain)
		{
			canStartMain=false;
		startActivity(new Intent(this, MainActivity_.class));
		finish();
		}

	}

	/**
	 * Creates, configures and starts the client only on the first call; later calls keep the
	 * existing client, so callers may call this each time the network returns. Fixes are delivered
	 * to onReceiveLocation, because this activity is the registered listener.
	 */
	public final void startLocation() {
		if (locationClient == null) {
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(this);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Battery_Saving);
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(false);
			option.setNeedDeviceDirect(false);
			locationClient.setLocOption(option);
			locationClient.start();
		}
	}

	/**
	 * Loads the start configuration for the screen size, device id and position. If the server's
	 * version is newer than the app's, it shows the update dialog and stops there; otherwise it
	 * refreshes the cached welcome image, waits out the minimum display time and moves on to main.
	 */
	public void loadByLocation(double x,double y) {
		try {
			int width = getWindowManager().getDefaultDisplay().getWidth();
			int height = getWindowManager().getDefaultDisplay().getHeight();
			database.loadWelcome(width, height, NewsApp.getInstance().getAndroidId(), x, y);
			// For example, a server versionCode of 12 against an app version of 11 opens the
			// dialog, while equal values go on to the normal path.
			if (database.getUpdateInfo().versionCode > NewsApp.getInstance().getVersionCode()) {
				showUpdateDialog();
			} else {
				// The skip view appears only when a cached background is already on screen, and it
				// is hidden again before leaving.
				setSkipVisibility(bgLoaded?View.VISIBLE:View.GONE);
				updateCachedWelcome(database.getWelcomeInfo());
				// Sleeps for whatever remains of the five seconds since onCreate. For example,
				// 1800 ms elapsed gives a 3200 ms sleep; a remainder of 100 ms or less, or a
				// negative one, skips the sleep. An interruption just ends the wait early.
				int sleep = (int) (5000 - (System.currentTimeMillis() - startTime));
				if (sleep > 100)
					try {
						Thread.sleep(sleep);
					} catch (Exception e) {
					}
				setSkipVisibility(View.GONE);
				proceedToMain();
			}
		} catch (Exception e) {
			
			// Any failure in loading, the version check or the image refresh ends in the retry
			// dialog.
			this.showError(e);

		}

	}

	public void setSkipVisibility(int v) {
		skipView.setVisibility(v);
	}

	protected void setBackgroundImage(Bitmap bitmap) {
		((ImageView) findViewById(R.id.imageView_background)).setImageBitmap(bitmap);
	}
	 /**
	  * Downloads the welcome image only when cfg's versionCode is higher than the one recorded in
	  * welcome_version.json. A missing or unreadable record counts as 0, so the first config with
	  * a positive version triggers a download. The version is written only after a successful
	  * download, so a failed download leaves the old number in place and is tried again next time.
	  */
	 protected void updateCachedWelcome(WelcomeInfo cfg) {
		 File versionIndex=new File(this.getFilesDir(),"welcome_version.json");
		 File cachedBackground=new File(this.getFilesDir(),"index_bg.jpg");
		 int currentVersion=0;
		try {
			currentVersion=Integer.valueOf(new String(FileUtils.readBytes(versionIndex),"utf-8"));
		} catch (Exception e) {
		}
		 if(cfg.versionCode>currentVersion){
			try {
				HttpUtil.download(cfg.imageUrl, cachedBackground);
				FileOutputStream fos=new FileOutputStream(versionIndex);
				fos.write(String.valueOf(cfg.versionCode).getBytes());
				fos.close();
			} catch (IOException e) {
			}
		 }
	}
	/**
	 * The exception is not shown to the user; only a general message appears, with retry and exit
	 * buttons.
	 */
	public void showError(Exception e) {

		loadFailed = true;
		if (errorDialog == null)
			errorDialog = this.createDialog(SplashActivity.this.getString(R.string.dialog_title), SplashActivity.this.getString(R.string.error_load_content), SplashActivity.this.getString(R.string.error_retry), SplashActivity.this.getString(R.string.exit));
		errorDialog.show();

	}

	/**
	 * Shows index_bg.jpg from an earlier download if it decodes. Otherwise the layout's own
	 * background stays and bgLoaded stays false, as on a first run when no file exists yet.
	 */
	protected void loadBackground() {

		try {
			File cachedBackground=new File(this.getFilesDir(),"index_bg.jpg");
		 Bitmap welcome =BitmapFactory.decodeFile(cachedBackground.getAbsolutePath());
		 if(welcome!=null)
			{
				bgLoaded=true;
				setBackgroundImage(welcome);
			}
		} catch (Exception e) {
		}
	}

	public void proceedToMain() {

		startMainActivity();
	}

	/**
	 * The dialog text is taken from the update info the first time it is shown, and later calls
	 * reuse it. The right button reads exit when mustUpdate is set and update later otherwise.
	 */
	public void showUpdateDialog() {
		if (versionDialog == null) {
			VersionInfo version =database.getUpdateInfo();
		this.versionDialog = this.createDialog(SplashActivity.this.getString(R.string.dialog_title),
				"检测到新版本:" + version.versionName + "\r\n" + "更新日志:" + version.changeLog, SplashActivity.this.getString(R.string.update_now), version.mustUpdate?
						SplashActivity.this.getString(R.string.exit):SplashActivity.this.getString(R.string.update_later));
		}
		this.versionDialog.show();
	}

	@Override
	public void onClick(View view) {
		// Skip goes straight to main; the flag in startMainActivity stops the timed path from
		// starting it a second time.
		if (view == this.skipView) {
			startMainActivity();

		} else {
			// dialog 按钮
			if (view.getTag() == networkDialog) {
				if (view.getId() == R.id.button_dialog_left) {
					NewsApp.getInstance().openWirelessSettings();

				} else {
					NewsApp.getInstance().exitApp();
				}
			}

			else if (view.getTag() == errorDialog) {
				errorDialog.dismiss();
				if (view.getId() == R.id.button_dialog_left) {
					locationClient.requestLocation();
				} else {
					NewsApp.getInstance().exitApp();
				}
			} else if(view.getTag() == versionDialog) {
				versionDialog.dismiss();
				if (view.getId() == R.id.button_dialog_left) {
					 // Update accepted: opens the download URL in a new task, then exits the app.
					 Intent it = new Intent(Intent.ACTION_VIEW);  
					   Uri content_url = Uri.parse(database.getUpdateInfo().downloadUrl);   
					   it.setData(content_url);  
					   it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   this.startActivity(it);  
					   NewsApp.getInstance().exitApp();
					
				} else {
					// Update declined: a required update exits the app, while an optional one goes
					// on to main without refreshing the cached background.
					if(database.getUpdateInfo().mustUpdate){
					NewsApp.getInstance().exitApp();}
					else
					{
						startMainActivity();
					}
				}
			
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the app's activity list; onDestroy removes it again.
		NewsApp.getInstance().activities.add(this);
		setContentView(R.layout.activity_splash);
		// 加载背景页
		this.loadBackground();
		// The background is loaded first, so bgLoaded is already set before any location result
		// can arrive.
		this.skipView = findViewById(R.id.textView_splash_skip);
		skipView.setOnClickListener(this);
		// Taken here so that network and loading time count toward the five-second display.
		startTime = System.currentTimeMillis();
		StatService.setOn(this.getApplicationContext(), 1); 
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		// With no connection, the receiver waits for a connectivity broadcast; with one, location
		// starts at once. Once registered, the receiver stays registered until onDestroy.
		if (network == null || !network.isConnected()) {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			
			registerReceiver(networkReceiver, filter);
		} else {
			if((networkDialog!=null)&&networkDialog.isShowing()) networkDialog.dismiss();
			this.startLocation();
			locationClient.requestLocation();
		}
	}
	@Override
	protected void onDestroy() {
		// the client only exists once a network connection was seen
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
		NewsApp.getInstance().activities.remove(this);
		try {
			// Unregistering a receiver that was never registered throws, which happens when a
			// connection existed at startup; that exception is ignored.
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while loading; after a failure it finishes the activity and ends the
		// process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadFailed) {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with StatService.onResume, so the statistics service sees when this screen is
		// visible.
		StatService.onPause(this);
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Longitude is passed as x and latitude as y.
		loadByLocation(location.getLongitude(),location.getLatitude());
		
	}
	/**
	 * Left empty; only location fixes are used.
	 */
	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
