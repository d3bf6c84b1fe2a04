/*
 * Suspends the caller for the given milliseconds; zero or negative values return immediately.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

internal suspend fun delayByMillis(millis: Long) {
    kotlinx.coroutines.delay(millis)
}
