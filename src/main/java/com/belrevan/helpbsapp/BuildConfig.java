package com.belrevan.helpbsapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
