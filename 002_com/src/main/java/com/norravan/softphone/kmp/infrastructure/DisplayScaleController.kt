package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.app.DisplayScale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Holds the live in-app display scale (the Zoom / Text-size percentages), loads the stored value
 * once at start and persists every change through [save].
 */
class DisplayScaleController(
    private val load: suspend () -> DisplayScale?,
    private val save: suspend (DisplayScale) -> Unit,
    private val scope: CoroutineScope,
) {
    private val _scale = MutableStateFlow(DisplayScale.DEFAULT)

    /** The current user-chosen scale. */
    val scale: StateFlow<DisplayScale> = _scale.asStateFlow()

    // Completed once the initial disk load has been applied (or has failed/returned nothing).
    private val loaded = CompletableDeferred<Unit>()

    private val writeLock = Mutex()

    init {
        scope.launch {
            try {
                // A throwing load() is treated like no stored value, so the scale stays at
                // DEFAULT.
                val persisted = runCatching { load() }.getOrNull()
                // Apply the disk value only if the user hasn't already changed the scale in the
                // meantime -- any in-memory change wins over the stored snapshot.
                if (persisted != null) {
                    // Replaces the scale only while it still equals DEFAULT, including after a
                    // user change back to DEFAULT.
                    _scale.compareAndSet(DisplayScale.DEFAULT, persisted)
                }
            } finally {
                // Complete even if load() throws, so awaitLoaded() can never block forever.
                loaded.complete(Unit)
            }
        }
    }

    fun zoomIn(): Boolean = update { it.zoomIn() }

    fun zoomOut(): Boolean = update { it.zoomOut() }

    fun resetZoom(): Boolean = update { it.resetZoom() }

    fun setZoom(percent: Int): Boolean = update { it.withZoom(percent) }

    fun setText(percent: Int): Boolean = update { it.withText(percent) }

    fun reset(): Boolean = update { DisplayScale.DEFAULT }

    /**
     * Waits until the initial disk load has been applied, giving up after [timeoutMillis].
     * Returns null on timeout.
     */
    suspend fun awaitLoaded(timeoutMillis: Long): Unit? =
        withTimeoutOrNull(timeoutMillis) { loaded.await() }

    private fun update(transform: (DisplayScale) -> DisplayScale): Boolean {
        val current = _scale.value
        val next = transform(current)
        // A no-op change returns false and launches no save.
        if (next == current) return false
        // Update immediately so UI reacts at once.
        _scale.value = next
        // Persist. Serialised through writeLock so an older scale value can't finish after a
        // newer one; a failing save is ignored.
        scope.launch {
            writeLock.withLock {
                // Writes the latest scale when the lock is taken, not this call's next, so queued
                // saves may write the same value.
                runCatching { save(_scale.value) }
            }
        }
        return true
    }
}
