/*
 * Stand-in for the game's native engine, which no registry serves: it receives MZSDKManager's
 * native calls and reports each through android.util.Log under the tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_valvivex_common_MZSDKManager_login(JNIEnv *env, jobject manager,
        jstring lsid, jstring uid, jstring username) {
    jstring args[3] = {lsid, uid, username};
    const char *chars[3];
    char text[2048];
    for (int k = 0; k < 3; k++) {
        chars[k] = args[k] ? (*env)->GetStringUTFChars(env, args[k], NULL) : NULL;
    }
    snprintf(text, sizeof text, "login lsid=%s uid=%s username=%s",
             chars[0] ? chars[0] : "null", chars[1] ? chars[1] : "null", chars[2] ? chars[2] : "null");
    for (int k = 0; k < 3; k++) {
        if (chars[k]) (*env)->ReleaseStringUTFChars(env, args[k], chars[k]);
    }
    report(env, text);
}

JNIEXPORT void JNICALL Java_com_valvivex_common_MZSDKManager_toLogout(JNIEnv *env, jobject manager) {
    report(env, "toLogout");
}
