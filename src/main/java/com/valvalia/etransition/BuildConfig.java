package com.valvalia.etransition;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
