package com.norravan.softphone.kmp.presentation.screens.profileNew

import java.util.Arrays
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Owns the lifecycle of the profile photo.
 *
 * - Loads once per `(ownerId, accountId)` key; repeated calls change nothing
 *   unless the key moved or the last load left no bytes.
 * - Late results are dropped by revision, not by timing, so a slow response can
 *   never repaint over a newer avatar.
 * - Bytes are only ever replaced by *different* content.
 */
class ProfileAvatarStore(
    private val scope: CoroutineScope,
    private val fetch: suspend () -> ByteArray?,
) {
    private val _state = MutableStateFlow(ProfileAvatarSnapshot())
    val state: StateFlow<ProfileAvatarSnapshot> = _state.asStateFlow()

    /**
     * Idempotent: safe to call repeatedly. Starts a new load only
     * when the identity changed or the previous attempt left no bytes.
     */
    fun ensureLoaded(ownerId: String, accountId: String?) {
        val key = avatarLoadKey(ownerId, accountId)
        // Compare-and-set loop: if another caller changed the state meanwhile, re-check, so only
        // one caller launches a load per transition.
        while (true) {
            val current = _state.value
            if (!current.needsLoad(ownerId, key)) return
            val next = current.beginLoad(ownerId, key)
            if (_state.compareAndSet(current, next)) {
                // Launched only after the state carrying this revision is published, so its result
                // is accepted.
                launchLoad(next.revision)
                return
            }
        }
    }

    /** Publishes new photo bytes for [ownerId]; null says the photo is gone. */
    fun publish(ownerId: String, photo: ByteArray?) {
        _state.update { it.published(ownerId, photo) }
    }

    private fun launchLoad(revision: Long) {
        scope.launch {
            val result = try {
                fetch()
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (_: Exception) {
                null
            }
            // A null result keeps the previous bytes; if there are none, the next ensureLoaded
            // retries.
            _state.update { it.finishLoad(revision, result) }
        }
    }
}

fun avatarLoadKey(ownerId: String, accountId: String?): String {
    // A null and an empty accountId give the same key, e.g. "42|".
    return ownerId + "|" + (accountId ?: "")
}

fun ProfileAvatarSnapshot.needsLoad(ownerId: String, key: String): Boolean {
    if (this.ownerId == ownerId && loadedKey == key) {
        return !loading && bytes == null
    }
    return true
}

fun ProfileAvatarSnapshot.beginLoad(ownerId: String, key: String): ProfileAvatarSnapshot {
    // Keep the current photo visible while reloading for the same owner
    val kept = if (this.ownerId == ownerId) bytes else null
    // Bumping the revision makes any in-flight load's result stale.
    return ProfileAvatarSnapshot(ownerId, kept, key, true, revision + 1L)
}

fun ProfileAvatarSnapshot.finishLoad(revision: Long, loaded: ByteArray?): ProfileAvatarSnapshot {
    // A result from an outdated load is ignored
    if (revision != this.revision) {
        return this
    }
    return ProfileAvatarSnapshot(ownerId, reuseIfSame(bytes, loaded), loadedKey, false, revision)
}

fun ProfileAvatarSnapshot.published(ownerId: String, photo: ByteArray?): ProfileAvatarSnapshot {
    val sameOwner = this.ownerId == ownerId
    // The revision bump discards an in-flight load; for another owner loadedKey is cleared, so the
    // next ensureLoaded loads again.
    return ProfileAvatarSnapshot(
        ownerId,
        photo?.let { reuseIfSame(if (sameOwner) bytes else null, it) },
        if (sameOwner) loadedKey else null,
        false,
        revision + 1L,
    )
}

/** Returns [current] when [incoming] is missing or has the same content, else [incoming]. */
private fun reuseIfSame(current: ByteArray?, incoming: ByteArray?): ByteArray? {
    if (incoming == null) {
        return current
    }
    // Equal content keeps the existing array instance.
    return if (current != null && Arrays.equals(current, incoming)) current else incoming
}
