package com.dalmeza.android.phone.pressian;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
