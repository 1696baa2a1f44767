package cn.obtelor.share;

/**
 * Drawable resource IDs. ShareDialog uses the share_btn_*_selector entries as grid icons. Note the
 * mapping: friends is for Wechatmoments, weibo for Tencentweibo and sina for Sinaweibo. Values
 * must match the packaged resources.
 */
public final class R$drawable {
    public static final int share_btn_friends_selector=0x7f020024;
    public static final int share_btn_qq_selector=0x7f020025;
    public static final int share_btn_qzone_selector=0x7f020026;
    public static final int share_btn_sina_selector=0x7f020027;
    public static final int share_btn_sms_selector=0x7f020028;
    public static final int share_btn_weibo_selector=0x7f020029;
    public static final int share_btn_weixin_selector=0x7f02002a;
    public static final int share_friends_icon=0x7f02002b;
    public static final int share_friends_icon_press=0x7f02002c;
    public static final int share_menu_bg=0x7f02002d;
    public static final int share_menu_bottom_bg=0x7f02002e;
    public static final int share_menu_bottom_bg_press=0x7f02002f;
    public static final int share_menu_bottom_bg_selector=0x7f020030;
    public static final int share_qq_icon=0x7f020031;
    public static final int share_qq_icon_press=0x7f020032;
    public static final int share_qzone_icon=0x7f020033;
    public static final int share_qzone_icon_press=0x7f020034;
    public static final int share_sina_icon=0x7f020035;
    public static final int share_sina_icon_press=0x7f020036;
    public static final int share_sms_icon=0x7f020037;
    public static final int share_sms_icon_press=0x7f020038;
    public static final int share_transparent_pic=0x7f020039;
    public static final int share_weibo_icon=0x7f02003a;
    public static final int share_weibo_icon_press=0x7f02003b;
    public static final int share_weixin_icon=0x7f02003c;
    public static final int share_weixin_icon_press=0x7f02003d;
    public static final int ssdk_auth_title_back=0x7f020041;
    public static final int ssdk_back_arr=0x7f020042;
    public static final int ssdk_logo=0x7f020043;
    public static final int ssdk_title_div=0x7f020044;
}
