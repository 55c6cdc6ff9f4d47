/* Stand-in for the native library behind com.torsazo.be.streaming.speex.speexJNI ("speexwrapper"):
 * the SpeexWrapper encoder, handed on to Debian's libspeex. Only encoding is made. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <speex/speex.h>

typedef struct {
  void *state;
  SpeexBits bits;
  int frame;  /* samples per frame */
  int bytes;  /* bytes per encoded frame */
} coder;

#define C(h) ((coder *)(intptr_t)(h))
#define F(name) Java_com_torsazo_be_streaming_speex_speexJNI_##name

JNIEXPORT jlong JNICALL F(new_1SpeexWrapper)(JNIEnv *env, jclass cls, jint band, jint quality, jint mode) {
  coder *c = calloc(1, sizeof(coder));
  c->state = speex_encoder_init(speex_lib_get_mode(band));
  speex_encoder_ctl(c->state, SPEEX_SET_QUALITY, &quality);
  speex_encoder_ctl(c->state, SPEEX_GET_FRAME_SIZE, &c->frame);
  speex_bits_init(&c->bits);
  /* the frame size in bytes is what one (constant bit rate) frame encodes to */
  spx_int16_t *silence = calloc(c->frame, sizeof(spx_int16_t));
  speex_encode_int(c->state, silence, &c->bits);
  c->bytes = speex_bits_nbytes(&c->bits);
  speex_bits_reset(&c->bits);
  free(silence);
  return (jlong)(intptr_t)c;
}

JNIEXPORT void JNICALL F(delete_1SpeexWrapper)(JNIEnv *env, jclass cls, jlong h) {
  speex_encoder_destroy(C(h)->state);
  speex_bits_destroy(&C(h)->bits);
  free(C(h));
}

JNIEXPORT jint JNICALL F(SpeexWrapper_1GetInputFrameSize)(JNIEnv *env, jclass cls, jlong h, jobject o) {
  return C(h)->frame;
}

JNIEXPORT jint JNICALL F(SpeexWrapper_1GetOutputFrameSize)(JNIEnv *env, jclass cls, jlong h, jobject o) {
  return C(h)->bytes;
}

JNIEXPORT jint JNICALL F(SpeexWrapper_1Encode)(JNIEnv *env, jclass cls, jlong h, jobject o,
                                              jshortArray in, jbyteArray out, jint n) {
  coder *c = C(h);
  if (n < c->frame || (*env)->GetArrayLength(env, in) < c->frame) return 0;
  jshort *pcm = (*env)->GetShortArrayElements(env, in, NULL);
  speex_bits_reset(&c->bits);
  speex_encode_int(c->state, pcm, &c->bits);
  (*env)->ReleaseShortArrayElements(env, in, pcm, JNI_ABORT);
  jsize len = (*env)->GetArrayLength(env, out);
  char *buf = calloc(len > 0 ? len : 1, 1);
  int written = speex_bits_write(&c->bits, buf, len);
  (*env)->SetByteArrayRegion(env, out, 0, written, (jbyte *)buf);
  free(buf);
  return written;
}
