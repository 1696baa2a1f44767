// Stand-in for the ShareSDK framework (a social-share service): a share target. Sharing sends nothing
// anywhere; it hands a copy of the share's values straight back to the listener's onComplete.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private final int sortId;
	private PlatformActionListener listener;

	Platform(int sortId) {
		this.sortId = sortId;
	}

	public int getSortId() {
		return sortId;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		this.listener = l;
	}

	public void share(ShareParams params) {
		PlatformActionListener l = listener;
		if (l != null) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (params != null && params.params != null) {
				map.putAll(params.params);
			}
			l.onComplete(this, 0, map);
		}
	}

	public static class ShareParams {
		final HashMap params;

		public ShareParams(HashMap params) {
			this.params = params;
		}
	}
}
