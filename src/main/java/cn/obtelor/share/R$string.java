package cn.obtelor.share;

public final class R$string {
    /**
     * String resource IDs. ShareDialog resolves the platform ones (qzone, wechat, shortmessage,
     * qq, wechatmoments, tencentweibo, sinaweibo) with getString for grid labels. Names are used
     * exactly as spelled.
     */
    public static final int app_downloading=0x7f060016;
    public static final int app_name=0x7f060000;
    public static final int cancel=0x7f06000a;
    public static final int download_faield=0x7f060015;
    public static final int failed_to_start_incentive_page=0x7f060014;
    public static final int google_plus_client_inavailable=0x7f060005;
    public static final int incentive_title=0x7f060013;
    public static final int instagram_client_inavailable=0x7f060008;
    public static final int pinterest_client_inavailable=0x7f060007;
    public static final int qq=0x7f060011;
    public static final int qq_client_inavailable=0x7f060006;
    public static final int qzone=0x7f06000d;
    public static final int share_to_qzone=0x7f060012;
    public static final int shortmessage=0x7f060010;
    public static final int sinaweibo=0x7f06000b;
    public static final int tencentweibo=0x7f06000c;
    public static final int website=0x7f060002;
    public static final int wechat=0x7f06000e;
    public static final int wechat_client_inavailable=0x7f060004;
    public static final int wechatmoments=0x7f06000f;
    public static final int weibo_oauth_regiseter=0x7f060001;
    public static final int weibo_upload_content=0x7f060003;
    public static final int yixin_client_inavailable=0x7f060009;
}
