package com.dalnerix.biblestories;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
