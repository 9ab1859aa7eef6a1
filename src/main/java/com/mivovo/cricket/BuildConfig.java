package com.mivovo.cricket;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
