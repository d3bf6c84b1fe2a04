/*
 * Fills a produce-state value with repository emoji data only while it is still null, so repeated
 * calls skip reloading.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.ProduceStateScope

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmojiData
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmojiRepository

import java.util.concurrent.CancellationException

/** Loads emoji data once; failures other than cancellation leave it null. */
suspend fun loadEmojiData(scope: ProduceStateScope<BackofficeEmojiData?>) {
    if (scope.value == null) {
        scope.value = try {
            BackofficeEmojiRepository.load()
        } catch (error: CancellationException) {
            // Rethrown so the coroutine still stops instead of storing null.
            throw error
        } catch (e: Exception) {
            // Other failures store null, letting a later call retry.
            null
        }
    }
}
