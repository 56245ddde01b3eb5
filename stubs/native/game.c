/*
 * Stand-in for the native libgame (the engine and the game's script), plain: each native
 * method that the Java side declares prints one line to stderr.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_org_gallara_lib_jslib_nativeTick(JNIEnv *env, jclass cls) {
	fprintf(stderr, "libgame: nativeTick\n");
}

JNIEXPORT void JNICALL Java_org_galnevan_extensions_videoview_nativeOnCompletion(JNIEnv *env, jclass cls) {
	fprintf(stderr, "libgame: nativeOnCompletion\n");
}
