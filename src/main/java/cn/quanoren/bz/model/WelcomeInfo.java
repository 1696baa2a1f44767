/*
 * Welcome-screen image and its version code, filled by AppConfig.parse.
 */
package cn.quanoren.bz.model;

public final class WelcomeInfo {
	/** 版本号 */
	public int versionCode;
	public String imageUrl;
}
