package com.torreza.soccermeterdlite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
