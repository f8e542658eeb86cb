package com.zaltero.apk100;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
