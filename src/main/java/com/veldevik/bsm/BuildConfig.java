package com.veldevik.bsm;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
