/*
 * Waits for each pending media job in list order without cancelling any of them, and an empty list
 * returns at once.
 */
package com.norravan.softphone.kmp.presentation.screens.conference

import kotlinx.coroutines.Job

internal class PendingMediaJoiner(
    private val pendingMedia: List<Job>
) {
    suspend fun run() {
        pendingMedia.forEach { it.join() }
    }
}
