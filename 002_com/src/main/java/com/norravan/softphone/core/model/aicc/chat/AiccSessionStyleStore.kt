/*
 * Keeps the chat session style as a StateFlow that starts at FEED and reconciles a local
 * preference, a remote source and the user's own choices. load reads the local preference only on
 * its first call and asks for a remote read on every call, but remote reads are throttled and
 * never overlap. choose sets the style at once and writes it to both stores in the background.
 * Before applying a result, each read compares the choice counter with a snapshot taken at launch,
 * so a choice made during a read wins. Once a remote read or save succeeds, local reads no longer
 * apply.
 */
package com.norravan.softphone.core.model.aicc.chat

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AiccSessionStyleStore(
    private val preferences: BackofficeWorkspacePreferencesRepository?,
    private val scope: CoroutineScope,
    private val remote: AiccSessionViewSource? = null,
    private val now: () -> Long = { 0L },
) {
    private val _view = MutableStateFlow(AiccSessionStyle.FEED)
    val view: StateFlow<AiccSessionStyle> = _view.asStateFlow()

    @Volatile
    private var loadStarted = false

    @Volatile
    private var choices = 0

    @Volatile
    private var remoteKnown = false

    @Volatile
    private var readAt: Long? = null

    @Volatile
    private var remoteReading = false

    fun load() {
        if (!loadStarted) {
            loadStarted = true
            readLocal()
        }
        readRemote()
    }

    private fun readLocal() {
        val repo = preferences ?: return
        // A choose call made while this read is pending changes choices, so the stored value
        // cannot undo it. The remoteKnown check keeps a slow local read from overwriting a server
        // answer.
        val asked = choices
        scope.launch {
            val raw =
                try {
                    repo.read(AiccSessionStyles.PREFERENCE_KEY)
                } catch (error: CancellationException) {
                    throw error
                } catch (_: Exception) {
                    null
                }
            if (raw != null && asked == choices && !remoteKnown) {
                _view.value = AiccSessionStyles.parse(raw)
            }
        }
    }

    private fun readRemote() {
        val source = remote ?: return
        val last = readAt
        // Example: if the last read was at 10_000, a call at 50_000 is skipped because 40_000 <
        // 60_000, while a call at 75_000 goes ahead.
        if (remoteReading || (last != null && now() - last < REMOTE_READ_MS)) return
        remoteReading = true
        val asked = choices
        scope.launch {
            val server =
                try {
                    source.read()
                } catch (error: CancellationException) {
                    // The flag is cleared before rethrowing so that a later load can start a new
                    // read.
                    remoteReading = false
                    throw error
                } catch (_: Exception) {
                    null
                }
            remoteReading = false
            // A failed or null read leaves readAt unset, so the next load retries without waiting
            // out the throttle.
            if (server == null) return@launch

            readAt = now()
            remoteKnown = true
            // The server is definitive from now on: a choice made during this read is not
            // overwritten by the read's older answer.
            if (asked == choices) _view.value = server
        }
    }

    /**
     * Applies a chosen style, persists it locally, and writes it back to the backoffice when a
     * write source is configured.
     */
    fun choose(view: AiccSessionStyle) {
        // Incrementing the counter invalidates every read already in flight.
        choices++
        _view.value = view
        preferences?.let { repo ->
            scope.launch {
                try {
                    repo.write(AiccSessionStyles.PREFERENCE_KEY, view.wire)
                } catch (error: CancellationException) {
                    throw error
                } catch (_: Exception) {
                    // Best-effort: the in-memory choice still holds for this session.
                }
            }
        }
        remote?.let { source ->
            scope.launch {
                val saved =
                    try {
                        source.save(view) == true
                    } catch (error: CancellationException) {
                        throw error
                    } catch (_: Exception) {
                        false
                    }
                if (saved) {
                    // A successful save counts as fresh server state: it stops local reads from
                    // applying and restarts the remote read throttle.
                    remoteKnown = true
                    readAt = now()
                }
            }
        }
    }

    companion object {
        const val REMOTE_READ_MS = 60_000L
    }
}
