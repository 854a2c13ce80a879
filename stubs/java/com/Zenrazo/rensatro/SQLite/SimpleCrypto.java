package com.Zenrazo.rensatro.SQLite;

/**
 * Stand-in for the app's content cipher, which hides lesson text and the audio address. It
 * decodes nothing: the text is handed back as it is stored.
 */
public class SimpleCrypto {
	public static String decrypt(String seed, String text) throws Exception {
		return text;
	}
}
