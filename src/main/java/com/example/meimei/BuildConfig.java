package com.example.meimei;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
