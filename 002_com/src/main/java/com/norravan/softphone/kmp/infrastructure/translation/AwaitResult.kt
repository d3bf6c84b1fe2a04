/*
 * Suspends until the given Deferred finishes and returns its event, rethrowing its exception if it
 * failed.
 */
package com.norravan.softphone.kmp.infrastructure.translation

import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent

import kotlinx.coroutines.Deferred

internal suspend fun awaitResult(
    firstEvent: Deferred<RealtimeTranslationEvent>,
): RealtimeTranslationEvent = firstEvent.await()
