/*
 * Stand-in for the app's native library "security" (libsecurity.so), which holds the content
 * key. This build gives no key: it answers an empty string.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_rensatro_learnspeakenglish_JNIUtil_genaralSecurityCode(JNIEnv *env, jclass clazz)
{
	return (*env)->NewStringUTF(env, "");
}
