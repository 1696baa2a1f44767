package cn.obtelor.share;

public final class R$id {
    /**
     * imageView and textView show each grid item's "icon" and "name". share_touch_event and
     * share_footer_cancel dismiss the dialog.
     */
    public static final int imageView=0x7f080011;
    public static final int share_footer_cancel=0x7f080037;
    public static final int share_menu_grid=0x7f080036;
    public static final int share_menu_main=0x7f080035;
    public static final int share_touch_event=0x7f080034;
    public static final int textView=0x7f08000e;
}
