/*
 * Builds notification-mode menu entries for a room and for a folder, each a divider, one action
 * per mode in MODES, then an inherit action. Both read state from an injected
 * RoomNotificationModeActions and write through it, passing null to clear the override. For a room
 * with no override, a server or back-office source checks an explicit mode instead of the inherit
 * entry.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.RoomModeSource
import com.norravan.softphone.kmp.infrastructure.RoomNotificationModeActions

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_notif_mode_all
import torbeto.composeapp.generated.resources.bo_notif_mode_inherit
import torbeto.composeapp.generated.resources.bo_notif_mode_inherit_default
import torbeto.composeapp.generated.resources.bo_notif_mode_mentions
import torbeto.composeapp.generated.resources.bo_notif_mode_muted
import torbeto.composeapp.generated.resources.bo_notif_mode_state_all
import torbeto.composeapp.generated.resources.bo_notif_mode_state_mentions
import torbeto.composeapp.generated.resources.bo_notif_mode_state_muted

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * The mute/notification picker as override-menu entries: the three explicit
 * modes plus the effective inherit choice. The inherit choice is labelled with the mode it
 * resolves to, so the menu tells the user what they're picking between.
 */
@Composable
internal fun roomNotificationMenuEntries(matrixRoomId: String): List<CatalogMenuEntry> {
    val actions = koinInject<RoomNotificationModeActions>()
    val own = actions.roomOverride(matrixRoomId)
    val effective = actions.roomState(matrixRoomId)
    // With no own override, a SERVER source makes the loop below check MUTED rather than the
    // inherit entry.
    val serverMuted = own == null && effective.source == RoomModeSource.SERVER
    // Likewise, a BACKOFFICE_OPT_OUT source with no override checks MENTIONS_ONLY instead of
    // inherit.
    val serverOptOut = own == null && effective.source == RoomModeSource.BACKOFFICE_OPT_OUT
    // Non-null only when neither an override nor either source case applies, e.g. own null, source
    // GROUP, mode ALL gives ALL, so inherit is checked and no explicit mode is.
    val inherited = if (own == null && !serverMuted && !serverOptOut) effective.mode else null
    return buildList {
        add(CatalogMenuEntry.Divider)
        // remember is keyed on the mode, so each row keeps its own stable click lambda across
        // recompositions.
        MODES.forEach { (mode, label) ->
            val selected = own == mode ||
                (serverMuted && mode == MatrixRoomNotificationMode.MUTED) ||
                (serverOptOut && mode == MatrixRoomNotificationMode.MENTIONS_ONLY)
            add(CatalogMenuEntry.Action(
                label = stringResource(label),
                icon = if (selected) Icons.Rounded.Check else null,
                onClick =
                    remember(actions, matrixRoomId, mode) { { actions.setRoomMode(matrixRoomId, mode) } },
            ))
        }
        // Falls back to the effective mode so the inherit label still names a mode when an
        // override, server or opt-out case is in charge.
        val inheritStateRes = stateRes(inherited ?: effective.mode)
        // Only GROUP and PARENT_ROOM sources use the plain inherit label; every other source,
        // SERVER included, uses the default variant.
        val inheritRes = when (effective.source) {
            RoomModeSource.GROUP, RoomModeSource.PARENT_ROOM -> Res.string.bo_notif_mode_inherit
            else -> Res.string.bo_notif_mode_inherit_default
        }
        add(CatalogMenuEntry.Action(
            label = stringResource(inheritRes, stringResource(inheritStateRes)),
            icon = if (inherited != null) Icons.Rounded.Check else null,
            onClick = remember(actions, matrixRoomId) { { actions.setRoomMode(matrixRoomId, null) } },
        ))
    }
}

/** The folder-level twin: three modes + the inherit choice (own == null). */
@Composable
internal fun folderNotificationMenuEntries(groupId: String): List<CatalogMenuEntry> {
    val actions = koinInject<RoomNotificationModeActions>()
    // own is null when the folder has no override; inherited is the mode shown on the inherit
    // entry.
    val state = actions.folderState(groupId)
    return buildList {
        add(CatalogMenuEntry.Divider)
        MODES.forEach { (mode, label) ->
            add(CatalogMenuEntry.Action(
                label = stringResource(label),
                icon = if (state.own == mode) Icons.Rounded.Check else null,
                onClick = remember(actions, groupId, mode) { { actions.setFolderMode(groupId, mode) } },
            ))
        }
        // Checked exactly when own is null; since own is otherwise one of the three MODES, exactly
        // one folder entry is checked.
        add(CatalogMenuEntry.Action(
            label = stringResource(Res.string.bo_notif_mode_inherit_default, stringResource(stateRes(state.inherited))),
            icon = if (state.own == null) Icons.Rounded.Check else null,
            onClick = remember(actions, groupId) { { actions.setFolderMode(groupId, null) } },
        ))
    }
}

/**
 * List order is the menu order; each pair links a mode to its row label.
 */
private val MODES = listOf(
    MatrixRoomNotificationMode.ALL to Res.string.bo_notif_mode_all,
    MatrixRoomNotificationMode.MENTIONS_ONLY to Res.string.bo_notif_mode_mentions,
    MatrixRoomNotificationMode.MUTED to Res.string.bo_notif_mode_muted,
)

/**
 * Gives the state-wording resource passed as the argument of the inherit label; the when covers
 * all three modes without an else.
 */
private fun stateRes(mode: MatrixRoomNotificationMode): StringResource = when (mode) {
    MatrixRoomNotificationMode.ALL -> Res.string.bo_notif_mode_state_all
    MatrixRoomNotificationMode.MENTIONS_ONLY -> Res.string.bo_notif_mode_state_mentions
    MatrixRoomNotificationMode.MUTED -> Res.string.bo_notif_mode_state_muted
}
