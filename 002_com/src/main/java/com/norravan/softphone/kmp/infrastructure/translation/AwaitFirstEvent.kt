/*
 * Suspends until the service's events flow emits a Connected or Error event and returns that first
 * match.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent

import kotlinx.coroutines.flow.first

/**
 * Any other event types emitted before the match are skipped.
 */
internal suspend fun RealtimeTranslationService
    .awaitFirstEvent(): RealtimeTranslationEvent =
    events.first(::isConnectedOrError)
