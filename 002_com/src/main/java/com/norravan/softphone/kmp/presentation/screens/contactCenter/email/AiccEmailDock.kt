/*
 * Owns at most one AiccEmailComposeController for a room and thread, and publishes it with its
 * reply mode and disabled flag through a StateFlow. Each change to the source, the requested email
 * and mode, or leaving a mode ends in sync. sync picks the email, then disposes the compose,
 * changes its mode in place, or builds a new one keyed by email and round. Two callbacks given to
 * each controller feed back into the dock: one pins the email to its round, and one clears the
 * request and advances the round.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Keeps one reply compose for the current email; a mode switch on the same email and round
// changes the live compose in place instead of recreating it.
class AiccEmailDock(
    private val scope: CoroutineScope,
    private val ports: AiccEmailComposePorts,
    val roomId: String,
    val threadRoot: String,
) {
    private val _state = MutableStateFlow(
        AiccEmailDockState(
            null,
            null,
            false,
        ),
    )
    val state: StateFlow<AiccEmailDockState> = _state.asStateFlow()

    internal var source: String? = null
    private var requested: Pair<String, AiccEmailReplyMode>? = null
    /**
     * Pinned email with the round it was recorded in; it stops applying once round moves past that
     * number.
     */
    private var locked: Pair<Int, String>? = null
    private var round = 0
    private var key: String? = null
    private var refocus = false
    internal var disabled = false
    private var controller: AiccEmailComposeController? = null

    fun setSource(value: String?) {
        // Skips only when the source is unchanged and a compose exists; with key null, the same
        // source still triggers a rebuild.
        if (source == value && key != null) return
        source = value
        sync()
    }

    fun setDisabled(value: Boolean) {
        disabled = value
        controller?.setDisabled(value)
        _state.value = _state.value.copy(disabled = value)
    }

    fun request(emailId: String, mode: AiccEmailReplyMode) {
        requested = emailId to mode
        sync()
    }

    fun pickMode(mode: AiccEmailReplyMode) {
        val emailId = currentEmailId() ?: return
        requested = emailId to mode
        sync()
    }

    // Drops the requested mode and asks the next compose to take focus.
    // Returns false when no mode was requested.
    fun leaveMode(): Boolean {
        val moded = requested != null
        if (!moded) return false
        requested = null
        refocus = true
        sync()
        return true
    }

    private fun currentEmailId(): String? =
        when {
            requested != null -> requested?.first
            locked != null && locked?.first == round -> locked?.second
            else -> source
        }

    private fun sync() {
        val emailId = currentEmailId()
        // With no request, the compose falls back to REPLY.
        val mode = requested?.second ?: AiccEmailReplyMode.REPLY
        if (emailId == null) {
            controller?.dispose()
            controller = null
            key = null
            _state.value = AiccEmailDockState(null, null, disabled)
            return
        }
        // Example: email e1 in round 0 gives "e1 0". After the second callback bumps round to 1,
        // the key becomes "e1 1", so a fresh compose is built even for the same email.
        val composeKey = "$emailId $round"
        val current = controller
        if (composeKey != key || current == null) {
            current?.dispose()
            key = composeKey
            // Captured so the lock callback records the round this compose was created in, not
            // whatever round holds later.
            val myRound = round
            val created =
                AiccEmailComposeController(
                    scope,
                    ports,
                    AiccEmailTarget.Reply(emailId, mode, threadRoot),
                    roomId,
                    requested != null || round > 0 || refocus,
                    { locked = myRound to emailId },
                    { _, _ ->
                        requested = null
                        round++
                        sync()
                    },
                )
            created.setDisabled(disabled)
            controller = created
        } else {
            current.changeMode(mode)
        }
        // Cleared on every pass, so a refocus request from leaveMode lasts for a single sync.
        refocus = false
        _state.value = AiccEmailDockState(controller, mode, disabled)
    }

    fun dispose() {
        controller?.dispose()
        controller = null
    }
}
