package cn.obtelor.share;

public final class R$anim {
    /**
     * Animation resource IDs; values must match the packaged resources.
     */
    public static final int share_left_in=0x7f040000;
    public static final int share_right_out=0x7f040001;
}
