package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Чистое ядро клавиатуры панели визитов: по видимым узлам (`ids`), id активного узла,
 * раскрытым узлам и нажатой клавише решает, что сделать. Фокус — по id, а не по индексу списка.
 */
fun aiccVisitsKeyAction(
    ids: List<String>,
    activeId: String?,
    opened: Set<String>,
    key: AiccVisitsKey,
): AiccVisitsKeyAction {
    // An empty list would make first() and last() throw below.
    if (ids.isEmpty()) return AiccVisitsKeyAction.None
    // A null activeId and an id no longer visible both count as no active node.
    val index = activeId?.let(ids::indexOf) ?: -1
    if (index < 0) {
        // Активного узла нет в списке: Up/End фокусируют последний узел, остальные клавиши — первый.
        return when (key) {
            AiccVisitsKey.UP, AiccVisitsKey.END -> AiccVisitsKeyAction.Focus(ids.last())
            else -> AiccVisitsKeyAction.Focus(ids.first())
        }
    }
    val current = ids[index]
    return when (key) {
        AiccVisitsKey.UP -> focusAt(ids, current, index - 1)
        AiccVisitsKey.DOWN -> focusAt(ids, current, index + 1)
        AiccVisitsKey.HOME -> focusAt(ids, current, 0)
        AiccVisitsKey.END -> focusAt(ids, current, ids.lastIndex)
        // Right only expands a closed node and Left only collapses an open one, while Activate
        // toggles in either state.
        AiccVisitsKey.RIGHT ->
            if (current in opened) AiccVisitsKeyAction.None else AiccVisitsKeyAction.Toggle(current)
        AiccVisitsKey.LEFT ->
            if (current in opened) AiccVisitsKeyAction.Toggle(current) else AiccVisitsKeyAction.None
        AiccVisitsKey.ACTIVATE -> AiccVisitsKeyAction.Toggle(current)
    }
}

/**
 * Out-of-range targets and the current node give None. Example: ids [a, b, c], active a, Up asks
 * for index -1 and gets None.
 */
private fun focusAt(ids: List<String>, current: String, at: Int): AiccVisitsKeyAction =
    ids.getOrNull(at)?.takeIf { it != current }
        ?.let(AiccVisitsKeyAction::Focus)
        ?: AiccVisitsKeyAction.None

/** Маппит KeyEvent в клавишу панели (KeyDown без Ctrl/Cmd/Alt); иначе — null. */
fun KeyEvent.toVisitsKey(): AiccVisitsKey? {
    // Key-up events and modified presses map to null, so shortcuts such as Ctrl+C are left for
    // isCopyShortcut.
    if (type != KeyEventType.KeyDown || isCtrlPressed || isMetaPressed || isAltPressed) return null
    return when (key) {
        Key.DirectionUp -> AiccVisitsKey.UP
        Key.DirectionDown -> AiccVisitsKey.DOWN
        Key.DirectionLeft -> AiccVisitsKey.LEFT
        Key.DirectionRight -> AiccVisitsKey.RIGHT
        Key.MoveHome -> AiccVisitsKey.HOME
        Key.MoveEnd -> AiccVisitsKey.END
        Key.Enter, Key.NumPadEnter, Key.Spacebar -> AiccVisitsKey.ACTIVATE
        else -> null
    }
}

/** Ctrl/Cmd+C (KeyDown) — явный запрос копирования. */
fun KeyEvent.isCopyShortcut(): Boolean =
    type == KeyEventType.KeyDown && (isCtrlPressed || isMetaPressed) && !isAltPressed && key == Key.C
