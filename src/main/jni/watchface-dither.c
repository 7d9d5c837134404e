/*
 * libwatchface-dither: Util.nativeDitherBitmap. Dithers src into dst with the eight colours whose
 * channels are 0 or 255 (the low-power display's palette): Floyd-Steinberg error diffusion on red,
 * green and blue, the error scaled by level; alpha becomes 0 or 255. The pixels are read and
 * written through Bitmap.getPixels and Bitmap.setPixels.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL
Java_com_normezo_watch_watchface_util_Util_nativeDitherBitmap(JNIEnv *env, jclass clazz, jobject src,
        jobject dst, jint width, jint height, jfloat level)
{
    jclass bitmapClass = (*env)->GetObjectClass(env, src);
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    jintArray array = (*env)->NewIntArray(env, width * height);
    if (getPixels == NULL || setPixels == NULL || array == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, src, getPixels, array, 0, width, 0, 0, width, height);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jint *pixels = (*env)->GetIntArrayElements(env, array, NULL);
    /* errors of the current and the next row, three channels each, one spare pixel either side */
    float *err = calloc((size_t) (width + 2) * 6, sizeof(float));
    for (int y = 0; y < height; y++) {
        float *cur = err + (y % 2) * (width + 2) * 3;
        float *next = err + ((y + 1) % 2) * (width + 2) * 3;
        memset(next, 0, (size_t) (width + 2) * 3 * sizeof(float));
        for (int x = 0; x < width; x++) {
            unsigned int p = (unsigned int) pixels[y * width + x];
            unsigned int out = ((p >> 24) & 0xff) >= 128 ? 0xff000000u : 0;
            for (int c = 0; c < 3; c++) {
                int shift = 16 - c * 8;
                float v = (float) ((p >> shift) & 0xff) + cur[(x + 1) * 3 + c];
                float q = v >= 128.0f ? 255.0f : 0.0f;
                float e = (v - q) * level;
                if (q > 0) {
                    out |= 0xffu << shift;
                }
                cur[(x + 2) * 3 + c] += e * 7 / 16;
                next[x * 3 + c] += e * 3 / 16;
                next[(x + 1) * 3 + c] += e * 5 / 16;
                next[(x + 2) * 3 + c] += e * 1 / 16;
            }
            pixels[y * width + x] = (jint) out;
        }
    }
    free(err);
    (*env)->ReleaseIntArrayElements(env, array, pixels, 0);
    (*env)->CallVoidMethod(env, dst, setPixels, array, 0, width, 0, 0, width, height);
    (*env)->DeleteLocalRef(env, array);
}
