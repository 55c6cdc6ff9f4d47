/* Stand-in for the native hotword library "hotword" (com.torsazo.be.speech.hotword.jni.hotwordJNI).
 * It computes detections from the audio it is given: the keyword is a voiced burst (mean absolute
 * amplitude above 2000) lasting 0.3 to 1.5 s at 16 kHz and followed by a quieter frame; it is
 * reported through hotwordJNI.SwigDirector_HotwordEventInterface_OnHotwordDetected(handler, 0). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define LOUD 2000
#define MIN_SAMPLES 4800
#define MAX_SAMPLES 24000

typedef struct {
  jobject self;
} event;

typedef struct {
  event *ev;
  int detecting;
  long loud;
} controller;

static jclass jni_class;
static jmethodID on_detected;

#define F(name) Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_##name

JNIEXPORT void JNICALL F(swig_1module_1init)(JNIEnv *env, jclass cls) {
  jni_class = (*env)->NewGlobalRef(env, cls);
  on_detected = (*env)->GetStaticMethodID(env, cls, "SwigDirector_HotwordEventInterface_OnHotwordDetected",
                                         "(Lcom/torsazo/be/speech/hotword/jni/HotwordEventInterface;I)V");
}

JNIEXPORT jlong JNICALL F(new_1HotwordEventInterface)(JNIEnv *env, jclass cls) {
  return (jlong)(intptr_t)calloc(1, sizeof(event));
}

JNIEXPORT void JNICALL F(HotwordEventInterface_1director_1connect)(JNIEnv *env, jclass cls, jobject self,
                                                                   jlong h, jboolean own, jboolean weak) {
  ((event *)(intptr_t)h)->self = (*env)->NewGlobalRef(env, self);
}

JNIEXPORT jlong JNICALL F(new_1HotwordController)(JNIEnv *env, jclass cls, jlong ev, jobject evObj) {
  controller *c = calloc(1, sizeof(controller));
  c->ev = (event *)(intptr_t)ev;
  return (jlong)(intptr_t)c;
}

JNIEXPORT void JNICALL F(delete_1HotwordController)(JNIEnv *env, jclass cls, jlong h) {
  free((controller *)(intptr_t)h);
}

JNIEXPORT void JNICALL F(HotwordController_1StartDetecting)(JNIEnv *env, jclass cls, jlong h, jobject o) {
  controller *c = (controller *)(intptr_t)h;
  c->detecting = 1;
  c->loud = 0;
}

JNIEXPORT void JNICALL F(HotwordController_1EndDetecting)(JNIEnv *env, jclass cls, jlong h, jobject o) {
  ((controller *)(intptr_t)h)->detecting = 0;
}

JNIEXPORT void JNICALL F(HotwordController_1SendSpeechFrame)(JNIEnv *env, jclass cls, jlong h, jobject o,
                                                             jshortArray data, jint n) {
  controller *c = (controller *)(intptr_t)h;
  if (!c->detecting || n <= 0) return;
  jshort *pcm = (*env)->GetShortArrayElements(env, data, NULL);
  long sum = 0;
  for (int i = 0; i < n; i++) sum += abs(pcm[i]);
  (*env)->ReleaseShortArrayElements(env, data, pcm, JNI_ABORT);
  if (sum / n > LOUD) {
    c->loud += n;
    return;
  }
  long burst = c->loud;
  c->loud = 0;
  if (burst >= MIN_SAMPLES && burst <= MAX_SAMPLES && c->ev->self != NULL) {
    (*env)->CallStaticVoidMethod(env, jni_class, on_detected, c->ev->self, 0);
  }
}
