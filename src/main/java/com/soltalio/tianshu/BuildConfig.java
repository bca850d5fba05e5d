package com.soltalio.tianshu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
