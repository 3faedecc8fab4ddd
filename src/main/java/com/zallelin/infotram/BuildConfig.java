package com.zallelin.infotram;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
