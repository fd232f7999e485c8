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

std::mutex gLock;
webrtc::AudioProcessing *gApm = NULL;
int gSampleRate = 0;

bool isNativeRate(int rate) {
    return rate == 8000 || rate == 16000 || rate == 32000 || rate == 48000;
}

void releaseLocked() {
    delete gApm;
    gApm = NULL;
    gSampleRate = 0;
}

/* One 10 ms frame (count <= rate / 100 samples; a short tail is padded with zeros). */
bool processFrame(int16_t *samples, size_t count) {
    webrtc::AudioFrame frame;
    size_t frameSize = (size_t) (gSampleRate / 100);
    frame.sample_rate_hz_ = gSampleRate;
    frame.num_channels_ = 1;
    frame.samples_per_channel_ = frameSize;
    memset(frame.data_, 0, sizeof(int16_t) * frameSize);
    memcpy(frame.data_, samples, sizeof(int16_t) * count);
    if (gApm->ProcessStream(&frame) != webrtc::AudioProcessing::kNoError) {
        return false;
    }
    memcpy(samples, frame.data_, sizeof(int16_t) * count);
    return true;
}

}  // namespace

extern "C" {

/* Creates the suppressor for 16-bit mono at nSampleRate (8000, 16000, 32000 or 48000 Hz). */
JNIEXPORT jboolean JNICALL
Java_com_zalrelia_voicechange_util_WebrtcProcessor_init(JNIEnv *env, jclass clazz, jint nSampleRate) {
    std::lock_guard<std::mutex> guard(gLock);
    releaseLocked();
    if (!isNativeRate(nSampleRate)) {
        return JNI_FALSE;
    }
    webrtc::AudioProcessing *apm = webrtc::AudioProcessing::Create();
    if (apm == NULL) {
        return JNI_FALSE;
    }
    if (apm->noise_suppression()->set_level(webrtc::NoiseSuppression::kHigh) != webrtc::AudioProcessing::kNoError
            || apm->noise_suppression()->Enable(true) != webrtc::AudioProcessing::kNoError) {
        delete apm;
        return JNI_FALSE;
    }
    gApm = apm;
    gSampleRate = nSampleRate;
    return JNI_TRUE;
}

/* Denoises pcm in place. False (samples untouched) when init has not succeeded or pcm is null. */
JNIEXPORT jboolean JNICALL
Java_com_zalrelia_voicechange_util_WebrtcProcessor_processNoise(JNIEnv *env, jclass clazz, jshortArray pcm) {
    if (pcm == NULL) {
        return JNI_FALSE;
    }
    std::lock_guard<std::mutex> guard(gLock);
    if (gApm == NULL) {
        return JNI_FALSE;
    }
    jsize length = env->GetArrayLength(pcm);
    jshort *samples = env->GetShortArrayElements(pcm, NULL);
    if (samples == NULL) {
        return JNI_FALSE;
    }
    size_t frameSize = (size_t) (gSampleRate / 100);
    bool ok = true;
    for (size_t offset = 0; ok && offset < (size_t) length; offset += frameSize) {
        size_t count = (size_t) length - offset;
        if (count > frameSize) {
            count = frameSize;
        }
        ok = processFrame((int16_t *) samples + offset, count);
    }
    env->ReleaseShortArrayElements(pcm, samples, 0);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_zalrelia_voicechange_util_WebrtcProcessor_release(JNIEnv *env, jclass clazz) {
    std::lock_guard<std::mutex> guard(gLock);
    releaseLocked();
}

}  // extern "C"
