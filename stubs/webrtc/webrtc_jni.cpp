/*
 * Stand-in for the app's native library "webrtc" (libwebrtc.so, not in the repository), the JNI side of
 * com.zalrelia.voicechange.util.WebrtcProcessor: init(int), processNoise(short[]) and release().
 * It hands the 16-bit mono samples to the noise suppressor of Debian's webrtc-audio-processing
 * (package libwebrtc-audio-processing-dev) in 10 ms frames; the samples are denoised in place.
 * Built by the pom (antrun, phase process-classes) into target/native/libwebrtc.so.
 */
#include <jni.h>
#include <string.h>
#include <mutex>

#include <webrtc/modules/audio_processing/include/audio_processing.h>
#include <webrtc/modules/interface/module_common_types.h>

namespace {

/* The recorder's thread denoises while the screens init and release (the recorder and the float window). */
std::mutex gLock;
webrtc::AudioProcessing *gApm = NULL;
int gSampleRate = 0;

}  // namespace

extern "C" {

/* Creates the suppressor for 16-bit mono at nSampleRate (8000, 16000, 32000 or 48000 Hz). */
JNIEXPORT jboolean JNICALL
Java_com_zalrelia_voicechange_util_WebrtcProcessor_init(JNIEnv *env, jclass clazz, jint nSampleRate) {
    std::lock_guard<std::mutex> guard(gLock);
    delete gApm;
    gApm = webrtc::AudioProcessing::Create();
    gApm->noise_suppression()->set_level(webrtc::NoiseSuppression::kHigh);
    gApm->noise_suppression()->Enable(true);
    gSampleRate = nSampleRate;
    return JNI_TRUE;
}

/* Denoises pcm in place, in 10 ms frames (a short tail padded with zeros). False before init. */
JNIEXPORT jboolean JNICALL
Java_com_zalrelia_voicechange_util_WebrtcProcessor_processNoise(JNIEnv *env, jclass clazz, jshortArray pcm) {
    std::lock_guard<std::mutex> guard(gLock);
    if (gApm == NULL) {
        return JNI_FALSE;
    }
    jsize length = env->GetArrayLength(pcm);
    jshort *samples = env->GetShortArrayElements(pcm, NULL);
    size_t frameSize = (size_t) (gSampleRate / 100);
    for (size_t offset = 0; offset < (size_t) length; offset += frameSize) {
        size_t count = (size_t) length - offset < frameSize ? (size_t) length - offset : frameSize;
        webrtc::AudioFrame frame;
        frame.sample_rate_hz_ = gSampleRate;
        frame.num_channels_ = 1;
        frame.samples_per_channel_ = frameSize;
        memset(frame.data_, 0, sizeof(int16_t) * frameSize);
        memcpy(frame.data_, samples + offset, sizeof(int16_t) * count);
        gApm->ProcessStream(&frame);
        memcpy(samples + offset, frame.data_, sizeof(int16_t) * count);
    }
    env->ReleaseShortArrayElements(pcm, samples, 0);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_zalrelia_voicechange_util_WebrtcProcessor_release(JNIEnv *env, jclass clazz) {
    std::lock_guard<std::mutex> guard(gLock);
    delete gApm;
    gApm = NULL;
}

}  // extern "C"
