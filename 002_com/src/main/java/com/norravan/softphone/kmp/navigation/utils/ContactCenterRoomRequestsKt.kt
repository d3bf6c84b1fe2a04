@file:JvmName("ContactCenterRoomRequestsKt")

package com.norravan.softphone.kmp.navigation.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

/**
 * Consumes [ContactCenterRoomRequests.pending] while observed and hands the
 * roomId to [onOpen], atomically claiming the request first so it can never
 * be acted on twice, and dropping anything older than
 * [ContactCenterRoomRequests.MAX_AGE].
 *
 * If the request carries a [ContactCenterRoomRequests.Request.thread] and
 * [onThread] is supplied, it's used instead — callers without message-level
 * navigation just omit [onThread] and keep the plain [onOpen] behavior.
 */
@Composable
fun ContactCenterRoomRequestsEffect(
    onThread: ((roomId: String, messageId: String) -> Unit)? = null,
    onOpen: (roomId: String) -> Unit,
) {
    // The collector runs for the whole composition, so it reads the latest callbacks.
    val open by rememberUpdatedState(onOpen)
    val openThread by rememberUpdatedState(onThread)
    LaunchedEffect(Unit) {
        // A new collector gets the current StateFlow value first, so a request made before this
        // screen appeared is still delivered.
        ContactCenterRoomRequests.pending.collect { request ->
            if (request == null) return@collect
            // A successful claim sets pending to null, and that emission is skipped above. If
            // another effect claims first, this one does nothing.
            val roomId = ContactCenterRoomRequests.take(request) ?: return@collect
            val thread = request.thread
            // Copied to a local because a delegated property can't be smart-cast.
            val toThread = openThread
            if (thread != null && toThread != null) {
                toThread(roomId, thread)
            } else {
                open(roomId)
            }
        }
    }
}
