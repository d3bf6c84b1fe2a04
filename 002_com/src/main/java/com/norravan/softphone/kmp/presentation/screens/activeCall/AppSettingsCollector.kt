/*
 * Copies each settings emission into the view model's realtime state flows and, under the shared
 * realtime feature mutex, stops translation or live transcription once settings no longer allow
 * it.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import com.norravan.softphone.core.model.app.AppSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class AppSettingsCollector(private val vm: ActiveCallVM) : FlowCollector<AppSettings> {
    override suspend fun emit(settings: AppSettings) {
        vm.latestSettings = settings
        val translationAllowed = settings.isRealtimeTranslationEnabled
        // Live transcription needs all three flags; for example, recording on, transcription on
        // and realtime off gives false.
        val transcriptionAllowed =
            settings.isCallRecordingEnabled &&
                settings.isTranscriptionEnabled &&
                settings.isRealtimeTranscriptionEnabled

        vm._isRealtimeTranslationEnabled.value = translationAllowed
        vm._isRealtimeTranscriptionEnabled.value = transcriptionAllowed
        vm._translationLocalLanguage.value = settings.translationLocalLanguage
        vm._translationRemoteLanguage.value = settings.translationRemoteLanguage

        // Stops run only when a feature is disallowed; enabling a feature starts nothing in this
        // method.
        if (!translationAllowed) {
            vm.realtimeFeatureMutex.withLock { vm.stopTranslationIfActive() }
        }
        if (!transcriptionAllowed) {
            vm.realtimeFeatureMutex.withLock { vm.stopLiveTranscriptionIfActive() }
        }
    }
}
