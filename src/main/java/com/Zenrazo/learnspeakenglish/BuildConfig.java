package com.Zenrazo.learnspeakenglish;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
