/*
 * Adds a pre-share hook to the platform callbacks that ShareDialog relays.
 */
package cn.obtelor.share;

import cn.sharesdk.framework.PlatformActionListener;

public interface ShareListener extends PlatformActionListener {
	void onPrepareShare();
}
