package cn.obtelor.share;

public final class R {
}
