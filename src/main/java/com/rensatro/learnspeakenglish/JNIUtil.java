/*
 * Loads the native "security" library; its string is passed to SimpleCrypto.decrypt.
 */
package com.rensatro.learnspeakenglish;

public class JNIUtil {
	static {
        System.loadLibrary("security");
    }

    public native static String genaralSecurityCode();
}
