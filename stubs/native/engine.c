/* Stand-in for the native offline recognizer library "engine" (com.torsazo.be.speech.recognizer.jni.kaldiJNI).
 * It recognises nothing by itself: the grammar compiler writes the given words to words.txt (and an
 * empty HCLG.fst) and succeeds when there is at least one word; a recognizer's partial and fixed
 * result is the text the run supplies in the system property "engine.stub.text" (empty when unset),
 * and it never ends an utterance by itself (the caller stops it). */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
  int n;
  char **items;
} strvec;

#define F(name) Java_com_torsazo_be_speech_recognizer_jni_kaldiJNI_##name
#define V(h) ((strvec *)(intptr_t)(h))

JNIEXPORT jstring JNICALL F(GrammarCompiler_1GetActionCodeString)(JNIEnv *env, jclass cls, jint code) {
  char token[32];
  snprintf(token, sizeof token, "__action_%d__", code);
  return (*env)->NewStringUTF(env, token);
}

JNIEXPORT jlong JNICALL F(new_1StrVector_1_1SWIG_10)(JNIEnv *env, jclass cls) {
  return (jlong)(intptr_t)calloc(1, sizeof(strvec));
}

JNIEXPORT void JNICALL F(StrVector_1add)(JNIEnv *env, jclass cls, jlong h, jobject o, jstring s) {
  strvec *v = V(h);
  const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
  v->items = realloc(v->items, (v->n + 1) * sizeof(char *));
  v->items[v->n++] = strdup(utf);
  (*env)->ReleaseStringUTFChars(env, s, utf);
}

JNIEXPORT void JNICALL F(delete_1StrVector)(JNIEnv *env, jclass cls, jlong h) {
  for (int i = 0; i < V(h)->n; i++) free(V(h)->items[i]);
  free(V(h)->items);
  free(V(h));
}

JNIEXPORT jlong JNICALL F(new_1GrammarCompiler_1_1SWIG_10)(JNIEnv *env, jclass cls, jstring a1, jstring a2,
    jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jstring a8, jfloat cost, jint order) {
  return (jlong)(intptr_t)calloc(1, 1);
}

JNIEXPORT void JNICALL F(delete_1GrammarCompiler)(JNIEnv *env, jclass cls, jlong h) {
  free((void *)(intptr_t)h);
}

static FILE *open_out(JNIEnv *env, jstring path) {
  const char *p = (*env)->GetStringUTFChars(env, path, NULL);
  FILE *f = fopen(p, "w");
  (*env)->ReleaseStringUTFChars(env, path, p);
  return f;
}

JNIEXPORT jboolean JNICALL F(GrammarCompiler_1Compile)(JNIEnv *env, jclass cls, jlong gc, jobject gco,
    jlong v1, jobject o1, jlong v2, jobject o2, jlong v3, jobject o3, jstring garbage, jstring grammar,
    jstring baseWords, jstring hclg, jstring words, jstring cache) {
  strvec *lists[3] = {V(v1), V(v2), V(v3)};
  int count = 0;
  FILE *w = open_out(env, words);
  FILE *g = open_out(env, hclg);
  if (w == NULL || g == NULL) {
    if (w) fclose(w);
    if (g) fclose(g);
    return JNI_FALSE;
  }
  for (int l = 0; l < 3; l++)
    for (int i = 0; i < lists[l]->n; i++, count++) fprintf(w, "%s\n", lists[l]->items[i]);
  fclose(w);
  fclose(g);
  return count > 0;
}

JNIEXPORT jlong JNICALL F(new_1RecognizerModel_1_1SWIG_10)(JNIEnv *env, jclass cls, jstring a1, jstring a2,
    jstring a3, jstring a4, jstring a5, jstring a6, jstring a7, jstring a8, jstring a9, jboolean b1, jboolean b2) {
  return (jlong)(intptr_t)calloc(1, 1);
}

JNIEXPORT void JNICALL F(delete_1RecognizerModel)(JNIEnv *env, jclass cls, jlong h) {
  free((void *)(intptr_t)h);
}

JNIEXPORT jlong JNICALL F(RecognizerModel_1createRecognizer)(JNIEnv *env, jclass cls, jlong m, jobject mo) {
  return (jlong)(intptr_t)calloc(1, 1);
}

JNIEXPORT void JNICALL F(RecognizerModel_1deleteRecognizer)(JNIEnv *env, jclass cls, jlong m, jobject mo,
                                                            jlong r, jobject ro) {
  free((void *)(intptr_t)r);
}

static jstring supplied_text(JNIEnv *env) {
  jclass sys = (*env)->FindClass(env, "java/lang/System");
  jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                           "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
  return (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "engine.stub.text"),
                                        (*env)->NewStringUTF(env, ""));
}

JNIEXPORT void JNICALL F(OnlineRecognizer_1StartDecoding)(JNIEnv *env, jclass cls, jlong r, jobject o) {
}

JNIEXPORT jstring JNICALL F(OnlineRecognizer_1ReceiveFramesAsShort)(JNIEnv *env, jclass cls, jlong r, jobject o,
                                                                   jshortArray pcm, jint n) {
  return supplied_text(env);
}

JNIEXPORT jboolean JNICALL F(OnlineRecognizer_1IsEndOfUtterance)(JNIEnv *env, jclass cls, jlong r, jobject o) {
  return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL F(OnlineRecognizer_1IsFakePartialResult)(JNIEnv *env, jclass cls, jlong r, jobject o) {
  return JNI_FALSE;
}

JNIEXPORT jstring JNICALL F(OnlineRecognizer_1GetPartialResult)(JNIEnv *env, jclass cls, jlong r, jobject o) {
  return supplied_text(env);
}

JNIEXPORT jstring JNICALL F(OnlineRecognizer_1GetFixedPartialResult)(JNIEnv *env, jclass cls, jlong r, jobject o) {
  return supplied_text(env);
}

JNIEXPORT jstring JNICALL F(OnlineRecognizer_1FinishDecoding)(JNIEnv *env, jclass cls, jlong r, jobject o) {
  return supplied_text(env);
}
