package cn.obtelor.share;

public final class R$style {
    /**
     * dialog_no_border is the dialog theme; share_dialog_anim sets its window animations.
     */
    public static final int dialog_no_border=0x7f070000;
    public static final int share_dialog_anim=0x7f070001;
}
