/* Stand-in for the native VAD library "segmenter" (com.torsazo.be.speech.vad.jni.segmenter_jniJNI).
 * It computes the segment type from the samples it is given: a frame is voiced when its mean
 * absolute amplitude is above threshold * 100; voiced frames are SPEECH (2), up to post_pause
 * unvoiced frames after speech are SHORT_PAUSE (1), anything else is SILENCE (0). */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
  int post_pause;
  float threshold;
} config;

typedef struct {
  config cfg;
  int type;
  int quiet;
} segmenter;

#define F(name) Java_com_torsazo_be_speech_vad_jni_segmenter_1jniJNI_##name

JNIEXPORT jlong JNICALL F(new_1SegmenterConfig)(JNIEnv *env, jclass cls, jint min_segment, jint post_pause,
    jint max_segment, jint standard_frames, jfloat threshold, jint silence_to_speech) {
  config *c = calloc(1, sizeof(config));
  c->post_pause = post_pause;
  c->threshold = threshold;
  return (jlong)(intptr_t)c;
}

JNIEXPORT void JNICALL F(delete_1SegmenterConfig)(JNIEnv *env, jclass cls, jlong h) {
  free((config *)(intptr_t)h);
}

JNIEXPORT jlong JNICALL F(new_1Segmenter)(JNIEnv *env, jclass cls, jint rate, jint frame, jlong cfg, jobject o) {
  segmenter *s = calloc(1, sizeof(segmenter));
  s->cfg = *(config *)(intptr_t)cfg;
  return (jlong)(intptr_t)s;
}

JNIEXPORT void JNICALL F(delete_1Segmenter)(JNIEnv *env, jclass cls, jlong h) {
  free((segmenter *)(intptr_t)h);
}

JNIEXPORT jint JNICALL F(Segmenter_1ProcessSamples)(JNIEnv *env, jclass cls, jlong h, jobject o,
                                                    jshortArray samples, jint offset, jint length) {
  segmenter *s = (segmenter *)(intptr_t)h;
  jshort *pcm = (*env)->GetShortArrayElements(env, samples, NULL);
  long sum = 0;
  for (int i = offset; i < offset + length; i++) sum += abs(pcm[i]);
  (*env)->ReleaseShortArrayElements(env, samples, pcm, JNI_ABORT);
  int voiced = length > 0 && sum / length > s->cfg.threshold * 100;
  if (voiced) {
    s->type = 2;
    s->quiet = 0;
  } else if (s->type != 0) {
    s->type = ++s->quiet > s->cfg.post_pause ? 0 : 1;
  }
  return s->type;
}
