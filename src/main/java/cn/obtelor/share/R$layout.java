package cn.obtelor.share;

public final class R$layout {
    /**
     * share_dialog_content is the dialog body; share_dialog_item is one grid cell.
     */
    public static final int share_activity_main=0x7f03000d;
    public static final int share_dialog_content=0x7f03000e;
    public static final int share_dialog_item=0x7f03000f;
}
