/*
 * Stand-in for the native library "cherry" that com.renbevia.MainActivity loads with
 * System.loadLibrary("cherry"). Behaviour: init returns true, releaseApp does nothing,
 * outQRText stores the text and inQRText returns it (null until a text is stored; a null text
 * clears it).
 *
 * Java side (MainActivity):
 *   public native static void outQRText(Context ctx, String QRStr);
 *   public native static String inQRText(Context ctx);
 *   private native boolean init();
 *   private native void releaseApp();
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t qr_lock = PTHREAD_MUTEX_INITIALIZER;
static char *qr_text = NULL; /* modified UTF-8, as JNI hands it over */

JNIEXPORT void JNICALL
Java_com_renbevia_MainActivity_outQRText(JNIEnv *env, jclass clazz, jobject ctx, jstring text)
{
    char *copy = NULL;
    (void) clazz;
    (void) ctx;
    if (text != NULL) {
        const char *utf = (*env)->GetStringUTFChars(env, text, NULL);
        if (utf == NULL) {
            return; /* OutOfMemoryError is pending */
        }
        copy = strdup(utf);
        (*env)->ReleaseStringUTFChars(env, text, utf);
        if (copy == NULL) {
            return;
        }
    }
    pthread_mutex_lock(&qr_lock);
    free(qr_text);
    qr_text = copy;
    pthread_mutex_unlock(&qr_lock);
}

JNIEXPORT jstring JNICALL
Java_com_renbevia_MainActivity_inQRText(JNIEnv *env, jclass clazz, jobject ctx)
{
    jstring result = NULL;
    (void) clazz;
    (void) ctx;
    pthread_mutex_lock(&qr_lock);
    if (qr_text != NULL) {
        result = (*env)->NewStringUTF(env, qr_text);
    }
    pthread_mutex_unlock(&qr_lock);
    return result;
}

JNIEXPORT jboolean JNICALL
Java_com_renbevia_MainActivity_init(JNIEnv *env, jobject thiz)
{
    (void) env;
    (void) thiz;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_renbevia_MainActivity_releaseApp(JNIEnv *env, jobject thiz)
{
    (void) env;
    (void) thiz;
}
