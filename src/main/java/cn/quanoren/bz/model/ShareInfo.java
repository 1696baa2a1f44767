/*
 * Share text and links; the defaults stay until AppConfig.parse overwrites them.
 */
package cn.quanoren.bz.model;

public final class ShareInfo {
	/** 标题 */
	public String title = "示例新闻";
	/** 链接 */
	public String url = "";
	/** 介绍 */
	public String intro = "";
	/** 图片url */
	public String imageUrl = "";
}
