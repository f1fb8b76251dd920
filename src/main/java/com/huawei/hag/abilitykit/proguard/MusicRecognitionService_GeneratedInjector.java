package com.huawei.hag.abilitykit.proguard;

import com.huawei.ixbeto.musicrecognition.service.MusicRecognitionService;

/**
 * Hilt's entry point into the service component for MusicRecognitionService:
 * Hilt_MusicRecognitionService injects the service through it in onCreate.
 */
public interface MusicRecognitionService_GeneratedInjector {
    void injectMusicRecognitionService(MusicRecognitionService musicRecognitionService);
}
