/*
 * Stand-in for the native liveEffect library (the app's low-latency microphone effect, which the
 * tree does not hold). It moves no audio: it keeps the state that LiveEffectEngine's calls set
 * (stream defaults, API, devices, effect on or off) and answers from it.
 */
#include <jni.h>

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_dortalix_arrangerkeyboard_LiveEffectEngine_##name

static struct {
    int created;
    int api;
    int recordingDeviceId;
    int playbackDeviceId;
    int effectOn;
    int sampleRate;
    int framesPerBurst;
} engine;

JNI(void, native_1setDefaultStreamValues)(JNIEnv *env, jclass cls, jint sampleRate, jint framesPerBurst) {
    engine.sampleRate = sampleRate;
    engine.framesPerBurst = framesPerBurst;
}

JNI(jboolean, create)(JNIEnv *env, jclass cls) {
    if (!engine.created) {
        engine.created = 1;
        engine.effectOn = 0;
    }
    return JNI_TRUE;
}

JNI(void, delete)(JNIEnv *env, jclass cls) {
    engine.created = 0;
    engine.effectOn = 0;
}

JNI(jboolean, setAPI)(JNIEnv *env, jclass cls, jint apiType) {
    engine.api = apiType;
    return engine.created ? JNI_TRUE : JNI_FALSE;
}

JNI(void, setEffectOn)(JNIEnv *env, jclass cls, jboolean isOn) {
    if (engine.created) engine.effectOn = isOn;
}

JNI(void, setRecordingDeviceId)(JNIEnv *env, jclass cls, jint deviceId) {
    engine.recordingDeviceId = deviceId;
}

JNI(void, setPlaybackDeviceId)(JNIEnv *env, jclass cls, jint deviceId) {
    engine.playbackDeviceId = deviceId;
}

/* The engine's AAudio path is there once the engine is created */
JNI(jboolean, isAAudioSupported)(JNIEnv *env, jclass cls) {
    return engine.created ? JNI_TRUE : JNI_FALSE;
}
