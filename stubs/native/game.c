/*
 * Stand-in for the game's native library (libgame.so), which belongs to the native game engine
 * and is not rebuilt here. It only takes the helpers' initJNI calls and keeps each target as a
 * global reference, as the engine does before calling back into the helpers.
 */
#include <jni.h>

static jobject admob_target;
static jobject platform_target;
static jobject social_target;

static void keep(JNIEnv *env, jobject *slot, jobject target)
{
    if (*slot != NULL)
        (*env)->DeleteGlobalRef(env, *slot);
    *slot = (*env)->NewGlobalRef(env, target);
}

JNIEXPORT void JNICALL
Java_com_velberen_mobile_android_AdMobHelper_initJNI(JNIEnv *env, jobject self, jobject target)
{
    keep(env, &admob_target, target);
}

JNIEXPORT void JNICALL
Java_com_velberen_mobile_android_PlatformHelper_initJNI(JNIEnv *env, jobject self, jobject target)
{
    keep(env, &platform_target, target);
}

JNIEXPORT void JNICALL
Java_com_velberen_mobile_android_SocialHelper_initJNI(JNIEnv *env, jobject self, jobject target)
{
    keep(env, &social_target, target);
}
