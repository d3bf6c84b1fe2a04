/*
 * Connects the local transcription session through the manager's shared connectSession routine,
 * using the manager's local service with the caller's config and scope.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Mirrors connectRemote except for the service and the fixed "TR-LOCAL" label, and returns
 * connectSession's Boolean unchanged.
 */
internal suspend fun connectLocal(
    manager: RealtimeTranscriptionManager,
    localConfig: RealtimeTranslationConfig,
    scope: CoroutineScope,
): Boolean =
    manager.connectSession(
        manager.localTranscriptionService,
        localConfig,
        scope,
        "TR-LOCAL",
    )
