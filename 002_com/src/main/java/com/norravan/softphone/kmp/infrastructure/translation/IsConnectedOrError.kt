/*
 * Predicate that awaitFirstEvent uses to stop at a Connected or an Error event.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent

/**
 * Every other event type returns false.
 */
internal fun isConnectedOrError(event: RealtimeTranslationEvent) =
    event is RealtimeTranslationEvent.Connected ||
        event is RealtimeTranslationEvent.Error
