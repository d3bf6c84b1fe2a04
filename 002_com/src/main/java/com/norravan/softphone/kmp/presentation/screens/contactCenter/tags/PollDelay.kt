/*
 * Suspends the calling coroutine for the given milliseconds without blocking its thread.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import kotlinx.coroutines.delay

internal suspend fun pollDelay(millis: Long) = delay(millis)
