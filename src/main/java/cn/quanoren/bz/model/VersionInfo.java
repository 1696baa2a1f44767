/*
 * Latest release details, filled from the version object by AppConfig.parse.
 */
package cn.quanoren.bz.model;

public final class VersionInfo {
	public int versionCode;
	public String versionName;
	/** 更新日志 */
	public String changeLog;
	public boolean mustUpdate;
	/** 最新版本下载地址 */
	public String downloadUrl;
}
