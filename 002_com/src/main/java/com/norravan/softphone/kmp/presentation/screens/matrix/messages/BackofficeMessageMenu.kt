package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixMessageAction
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixReaction

/**
 * Il menu mostrato per un bubble: gruppi di voci più una nota informativa opzionale.
 */
data class BackofficeMessageMenu(
    /** Se mostrare le reazioni. */
    val showReactions: Boolean,
    /** Le voci del menu, divise in gruppi. */
    val groups: List<List<BackofficeMenuEntry>>,
    /** Voce informativa, assente se non serve. */
    val note: BackofficeMenuNote? = null,
) {
    /** Tutte le voci dei gruppi, nell'ordine dei gruppi. */
    val entries: List<BackofficeMenuEntry> get() = groups.flatten()

    /** Le azioni delle voci abilitate che rientrano in TOOLBAR_ACTIONS. */
    val toolbar: List<MatrixMessageAction>
        get() = entries.filter { it.enabled && it.action in TOOLBAR_ACTIONS }.map { it.action }
}

/** The actions shown inline on the hover toolbar. The rest live under the overflow menu. */
internal val TOOLBAR_ACTIONS: Set<MatrixMessageAction> = setOf(
    MatrixMessageAction.REPLY,
    MatrixMessageAction.REPLY_IN_CHAIN,
    MatrixMessageAction.THREAD,
    MatrixMessageAction.FORWARD,
    MatrixMessageAction.EDIT,
)

/** Id prefix of an optimistic, not yet confirmed local echo. */
private const val LOCAL_ECHO_PREFIX = "local_"

/**
 * Derive the room/message context the availability rules key off. `isPinned` and `canPin` come from the
 * per-room context (`pinnedIds` and the pin permission); the rest are intrinsic to the message + room.
 * A local echo is marked pending.
 */
fun backofficeMessageMenuContext(
    message: MatrixMessage,
    ownUserId: String,
    isBackofficeRoom: Boolean,
    isCatalogRoom: Boolean,
    isArchived: Boolean,
    pinnedIds: Collection<String>,
    canPin: Boolean?,
    canSaveToKnowledge: Boolean,
): BackofficeMessageMenuContext = BackofficeMessageMenuContext(
    isOwn = ownUserId.isNotBlank() && message.senderId == ownUserId,
    isPending = message.id.startsWith(LOCAL_ECHO_PREFIX),
    isEditable = canEditBackofficeMessage(message, ownUserId),
    isBackofficeRoom = isBackofficeRoom,
    isCatalogRoom = isCatalogRoom,
    isArchived = isArchived,
    isPinned = message.id in pinnedIds,
    canPin = canPin,
    canSaveToKnowledge = canSaveToKnowledge,
)

/**
 * The complete action menu for one Backoffice message; a not-yet-confirmed row only offers Copy. Actions
 * follow context; structurally-impossible actions are omitted, while declined actions (pin without
 * permission) are present and disabled.
 */
fun backofficeMessageMenu(context: BackofficeMessageMenuContext): BackofficeMessageMenu {
    if (context.isPending) {
        return BackofficeMessageMenu(
            showReactions = false,
            groups = listOf(listOf(BackofficeMenuEntry(MatrixMessageAction.COPY))),
            note = BackofficeMenuNote.PENDING,
        )
    }

    val open = !context.isArchived

    // Respond — nothing can be sent into an archived room.
    val respond = buildList {
        if (open) {
            add(BackofficeMenuEntry(MatrixMessageAction.REPLY))
            // In the Backoffice room the action is a quoted reply in the timeline; elsewhere it opens a thread.
            add(
                BackofficeMenuEntry(
                    if (context.isBackofficeRoom) MatrixMessageAction.REPLY_IN_CHAIN
                    else MatrixMessageAction.THREAD,
                ),
            )
        }
        // Forward stays available even after a room is archived.
        add(BackofficeMenuEntry(MatrixMessageAction.FORWARD))
        // Edit only in an open room, on an editable message.
        if (open && context.isEditable) add(BackofficeMenuEntry(MatrixMessageAction.EDIT))
    }

    // Organize — read receipts are visible to the sender or in a catalog room; pin/knowledge are gated.
    val organize = buildList {
        if (context.isCatalogRoom || context.isOwn) {
            add(BackofficeMenuEntry(MatrixMessageAction.READ_BY))
        }
        if (open) {
            // Pin is tri-state: allowed, denied, or unknown. A denied pin stays visible but blocked.
            val pin = if (context.isPinned) MatrixMessageAction.UNPIN else MatrixMessageAction.PIN
            val pinState = if (context.canPin == false) BackofficeMenuBlock.PIN_FORBIDDEN else null
            add(BackofficeMenuEntry(pin, pinState))
        }
        if (context.canSaveToKnowledge) {
            add(BackofficeMenuEntry(MatrixMessageAction.SAVE_TO_KNOWLEDGE))
        }
    }

    // Copy — always safe on a confirmed event.
    val copy = listOf(
        BackofficeMenuEntry(MatrixMessageAction.COPY),
        BackofficeMenuEntry(MatrixMessageAction.COPY_LINK),
    )

    // Danger — only your own message, in an open room.
    val danger = if (open && context.isOwn) {
        listOf(BackofficeMenuEntry(MatrixMessageAction.DELETE))
    } else {
        emptyList()
    }

    val groups = listOf(respond, organize, copy, danger).filter { it.isNotEmpty() }
    val note = if (context.isArchived) BackofficeMenuNote.ARCHIVED else null
    return BackofficeMessageMenu(showReactions = open, groups = groups, note = note)
}

/**
 * Move the open menu's focus one step in response to an arrow/Home/End key, over the menu's rows
 * ([enabled.size] rows; a disabled one is skipped) plus the optional quick-reactions row. Focus is a
 * [BackofficeMenuFocus] — a menu entry or a quick-reaction index. Left/Right step within the emojis when the
 * emoji row is focused. Up/Down step by one enabled row. Returns null only when nothing is selectable at all.
 */
fun moveBackofficeMenuFocus(
    current: BackofficeMenuFocus?,
    key: BackofficeMenuKey,
    reactionCount: Int,
    enabled: List<Boolean>,
): BackofficeMenuFocus? {
    val enabledIndices = enabled.indices.filter { enabled[it] }
    val first = enabledIndices.firstOrNull()?.let(BackofficeMenuFocus::Entry)
    val last = enabledIndices.lastOrNull()?.let(BackofficeMenuFocus::Entry)
    val firstReaction = if (reactionCount > 0) BackofficeMenuFocus.Reaction(0) else null
    return when (key) {
        // Jump to the first/last enabled row; keeps the current focus when no row is enabled.
        BackofficeMenuKey.HOME -> first ?: current
        BackofficeMenuKey.END -> last ?: current
        // Move within the emoji row, clamped at its ends.
        BackofficeMenuKey.LEFT, BackofficeMenuKey.RIGHT ->
            if (current is BackofficeMenuFocus.Reaction && reactionCount > 0) {
                val step = if (key == BackofficeMenuKey.RIGHT) 1 else -1
                BackofficeMenuFocus.Reaction((current.index + step).coerceIn(0, reactionCount - 1))
            } else {
                current
            }
        // Down/Up step by one enabled row. From the emoji row, Down enters the first enabled option and Up
        // the last; past the end of the options focus moves to the emoji row, or wraps when there is none.
        BackofficeMenuKey.DOWN -> when (current) {
            null -> first ?: firstReaction
            is BackofficeMenuFocus.Reaction -> first ?: current
            is BackofficeMenuFocus.Entry ->
                enabledIndices.firstOrNull { it > current.index }?.let(BackofficeMenuFocus::Entry)
                    ?: firstReaction ?: first
        }
        BackofficeMenuKey.UP -> when (current) {
            null -> last ?: firstReaction
            is BackofficeMenuFocus.Reaction -> last ?: current
            is BackofficeMenuFocus.Entry ->
                enabledIndices.lastOrNull { it < current.index }?.let(BackofficeMenuFocus::Entry)
                    ?: firstReaction ?: last
        }
    }
}

/**
 * Resolve a quick-reaction click against the message's current reactions: remove your own reaction when this
 * user already has that emoji, else add it. Keyed on the normalized emoji so an equivalent form still matches.
 */
fun backofficeReactionToggle(
    emoji: String,
    reactions: List<MatrixReaction>,
    ownUserId: String,
): BackofficeReactionToggle {
    val key = normalizeReactionKey(emoji)
    val ownReaction = reactions.firstOrNull { it.reactedByMe && normalizeReactionKey(it.emoji) == key }
    val ownEventId = ownReaction?.let { ownReactionEventId(it, ownUserId) }
    return if (ownEventId != null) {
        BackofficeReactionToggle.Remove(ownEventId)
    } else {
        BackofficeReactionToggle.Add(emoji)
    }
}

/** The normalized keys of the reactions this user has made. */
fun ownReactionKeys(reactions: List<MatrixReaction>): Set<String> =
    reactions.filter { it.reactedByMe }.mapTo(HashSet()) { normalizeReactionKey(it.emoji) }

/** The error class for a failed action. [forbidden] → a capability refusal; a connectivity failure or a
 * disconnected client reads as [OFFLINE]; otherwise [OTHER]. */
fun backofficeActionFailure(forbidden: Boolean, connectivity: Boolean, connected: Boolean): BackofficeActionFailure = when {
    forbidden -> BackofficeActionFailure.FORBIDDEN
    connectivity || !connected -> BackofficeActionFailure.OFFLINE
    else -> BackofficeActionFailure.OTHER
}

/**
 * Clamp the floating menu's top-left `(x, y)` so it never overflows the window — shifting it left when it
 * would cross the right edge, and placing it above [aboveY] when it would cross the bottom edge.
 */
fun placeBackofficeMenu(
    x: Int, y: Int, aboveY: Int, width: Int, height: Int, windowWidth: Int, windowHeight: Int,
): Pair<Int, Int> {
    val left = x.coerceAtMost(windowWidth - width).coerceAtLeast(0)
    val top = when {
        y + height <= windowHeight -> y
        aboveY - height >= 0 -> aboveY - height
        else -> (windowHeight - height).coerceAtLeast(0)
    }
    return left to top.coerceAtLeast(0)
}

/**
 * A shareable `https://matrix.to` link to a message — `https://matrix.to/#/<roomId>/<eventId>`. A `via` hint
 * is added when the room id carries a server part after `:`.
 */
fun backofficeMessageLink(roomId: String, eventId: String): String {
    val via = roomId.substringAfter(':', "").takeIf { it.isNotBlank() }
    val query = via?.let { "?via=$it" }.orEmpty()
    return "https://matrix.to/#/$roomId/$eventId$query"
}

/**
 * Split a `<room>/$<event>` target into its `(room, event)`. The split is at the first `/$`; the event id
 * ends at the next `/`, and a bare `$` yields no event id.
 */
internal fun splitRoomEventTarget(target: String): Pair<String, String?> {
    val slash = target.indexOf("/$")
    if (slash <= 0) return target to null
    val eventId = target.substring(slash + 1).substringBefore('/').takeIf { it.length > 1 }
    return target.substring(0, slash) to eventId
}

/** The own reaction event id to toggle off for [ownUserId] in [reaction], if any. */
internal fun ownReactionEventId(reaction: MatrixReaction, ownUserId: String): String? {
    val index = reaction.senders.indexOf(ownUserId)
    // Senders and event ids are read as parallel lists. A sender past the end of the id list gives
    // null. An absent sender falls back to the first id.
    return if (index >= 0) reaction.reactionEventIds.getOrNull(index)
    else reaction.reactionEventIds.firstOrNull()
}
