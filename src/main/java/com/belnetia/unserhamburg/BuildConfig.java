package com.belnetia.unserhamburg;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
