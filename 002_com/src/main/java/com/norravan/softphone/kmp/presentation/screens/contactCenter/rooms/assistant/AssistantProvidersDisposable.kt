package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.runtime.DisposableEffectResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/**
 * Handle returned to Compose so it can cancel the collector and forget the controller's per-room
 * state.
 */
class AssistantProvidersDisposable internal constructor(
    private val job: Job,
    private val seen: Ref.ObjectRef<String?>,
    private val controller: AiccAssistantController,
) : DisposableEffectResult {
    override fun dispose() {
        // Cancel before forgetting so the collector stops updating seen. A null seen forgets
        // nothing.
        job.cancel()
        seen.element?.let { controller.forgetRoom(it) }
    }
}
