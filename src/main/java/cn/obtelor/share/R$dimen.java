package cn.obtelor.share;

public final class R$dimen {
    /**
     * Dimension resource IDs; values must match the packaged resources.
     */
    public static final int activity_horizontal_margin=0x7f050000;
    public static final int activity_vertical_margin=0x7f050001;
}
