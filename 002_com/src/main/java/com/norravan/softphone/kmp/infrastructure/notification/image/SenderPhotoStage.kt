package com.norravan.softphone.kmp.infrastructure.notification.image

import com.norravan.softphone.core.model.notification.DesktopNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Gate between a [DesktopNotification] and the surface that renders it.
 *
 * When the sender has no photo yet, the card is withheld while [resolvePhoto]
 * runs (given [waitMs] as its time limit) and is then delivered with whatever
 * path came back, or without a photo if the lookup failed.
 *
 * ### Delivery order
 * Each arrival claims its key under the lock; a fetch whose key has since been
 * superseded or cleared discards its own result rather than clobbering a newer
 * card. [clear] uses the same lock, so a retirement and a pending delivery
 * cannot interleave.
 */
internal class SenderPhotoStage(
    private val resolvePhoto: suspend (senderId: String, waitMs: Long) -> String?,
    private val deliver: (DesktopNotification) -> Unit,
    private val retire: (key: String) -> Unit,
    private val waitMs: Long = SENDER_PHOTO_WAIT_MS,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {

    private val lock = Any()

    /** The pending photo fetch per notification key. */
    private val waiting = HashMap<String, Job>()

    /**
     * Delivers [notification] after trying to fetch the sender's photo, or
     * immediately if there is nothing to fetch (no sender, a sender that already
     * has a photo, or a blank sender id).
     */
    fun show(notification: DesktopNotification) {
        val sender = notification.sender
        val key = notification.key
        if (sender == null || sender.avatarPath != null || sender.id.isBlank()) {
            synchronized(lock) {
                key?.let {
                    // Cancels an older fetch so it cannot later overwrite this newer card.
                    waiting.remove(it)?.cancel()
                }
                deliver(notification)
            }
            return
        }

        // Started lazily so the job is registered in waiting before it runs; a fetch that finished
        // first would otherwise find no entry for its key and drop its own result.
        val fetch =
            scope.launch(start = CoroutineStart.LAZY) {
                // A failure or timeout gives null, and the card is shown without a photo.
                val path = runCatching { resolvePhoto(sender.id, waitMs) }.getOrNull()
                val self = coroutineContext.job
                synchronized(lock) {
                    // Superseded by a newer arrival or cleared meanwhile.
                    if (key != null && waiting[key] != self) return@launch
                    key?.let { waiting.remove(it) }
                    deliver(notification.copy(sender = sender.copy(avatarPath = path)))
                }
            }
        synchronized(lock) {
            // A second arrival for the same key cancels the earlier fetch.
            key?.let { waiting.put(it, fetch)?.cancel() }
        }
        fetch.start()
    }

    /**
     * Cancels any pending fetch for [key] and retires it, under the same lock as
     * the deliveries.
     */
    fun clear(key: String) {
        synchronized(lock) {
            waiting.remove(key)?.cancel()
            retire(key)
        }
    }
}
