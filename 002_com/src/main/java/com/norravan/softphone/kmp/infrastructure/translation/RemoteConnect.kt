/*
 * Connects the remote transcription session through the manager's shared connectSession routine,
 * using the manager's remote service with the caller's config and scope.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Mirrors connectLocal except for the service and the fixed "TR-REMOTE" label, and returns
 * connectSession's Boolean unchanged.
 */
internal suspend fun connectRemote(
    manager: RealtimeTranscriptionManager,
    remoteConfig: RealtimeTranslationConfig,
    scope: CoroutineScope,
): Boolean =
    manager.connectSession(
        manager.remoteTranscriptionService,
        remoteConfig,
        scope,
        "TR-REMOTE",
    )
