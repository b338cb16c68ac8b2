package com.selsavan.tlcstv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
