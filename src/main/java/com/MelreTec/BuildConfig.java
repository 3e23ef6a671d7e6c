package com.MelreTec;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
