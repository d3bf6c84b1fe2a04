package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress

import kotlinx.coroutines.CoroutineScope

/**
 * Email dock registry and new-email factory.
 *
 * Dock identity is the `(roomId, threadRoot)` pair; each dock is created once and reused until
 * [dispose].
 */
class AiccEmailHub(private val scope: CoroutineScope, private val ports: AiccEmailComposePorts) {
    /**
     * Keyed by "roomId|threadRoot", so room "r1" with root "t9" is stored under "r1|t9".
     */
    private val docks = HashMap<String, AiccEmailDock>()

    /** The dock for [threadRoot] in room [roomId], created (and cached) on first use. */
    fun dock(roomId: String, threadRoot: String): AiccEmailDock =
        docks.getOrPut("$roomId|$threadRoot") { AiccEmailDock(scope, ports, roomId, threadRoot) }

    /**
     * A fresh standalone draft, optionally bound to [roomId], locked to the recipient [lockedTo]
     * and tied to [contragentId].
     */
    fun newEmail(roomId: String?,
                 lockedTo: AiccEmailAddress? = null,
                 contragentId: String? = null,
                 onSent: (String, String) -> Unit): AiccEmailComposeController =
        AiccEmailComposeController(scope, ports, AiccEmailTarget.New, roomId,
            onSent = onSent, lockedTo = lockedTo, contragentId = contragentId)

    /** Release every dock and forget them. */
    fun dispose() {
        // Dispose every dock before clearing, or their references would be dropped undisposed;
        // later dock() calls build fresh docks.
        docks.values.forEach { it.dispose() }
        docks.clear()
    }
}
