package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ViewColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspaceLayoutMenuButton
import com.norravan.superapp.designsystem.adaptive.WorkspaceLayoutPreset
import com.norravan.superapp.designsystem.adaptive.WorkspacePane
import com.norravan.superapp.designsystem.adaptive.WorkspacePaneSpec
import com.norravan.superapp.designsystem.adaptive.WorkspacePaneState
import com.norravan.superapp.designsystem.adaptive.WorkspacePanes
import com.norravan.superapp.designsystem.adaptive.workspaceContextFits
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_cc_layout
import torbeto.composeapp.generated.resources.aicc_cc_layout_center
import torbeto.composeapp.generated.resources.aicc_cc_layout_center_context
import torbeto.composeapp.generated.resources.aicc_cc_layout_list_center
import torbeto.composeapp.generated.resources.aicc_cc_layout_list_center_context
import torbeto.composeapp.generated.resources.aicc_cc_layout_panes
import torbeto.composeapp.generated.resources.aicc_cc_pane_chat

/** Whether the context pane floats open as an overlay. */
private fun contextOverlayOpen(contextOverlay: MutableState<Boolean>): Boolean = contextOverlay.value

private fun setContextOverlayOpen(contextOverlay: MutableState<Boolean>, open: Boolean) {
    contextOverlay.value = open
}

/** Whether the list pane floats open as an overlay. */
private fun listOverlayOpen(listOverlay: MutableState<Boolean>): Boolean = listOverlay.value

private fun setListOverlayOpen(listOverlay: MutableState<Boolean>, open: Boolean) {
    listOverlay.value = open
}

/** A list splitter drag: the new width, clamped to the list's range, goes into the layout's pane state. */
private fun listResizeChanged(
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    listSpec: WorkspacePaneSpec,
    width: Int,
) = panePrefs.updatePanes(layout) { it.copy(list = listSpec.clamp(width)) }

/** The pane state a finished list drag leaves: its width within the list's range. */
private fun listResizeFinished(listSpec: WorkspacePaneSpec, state: WorkspacePaneState): WorkspacePaneState =
    state.copy(list = listSpec.clamp(state.list))

/** A context splitter drag: the new width, clamped to the context pane's range. */
private fun contextResizeChanged(
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    width: Int,
) = panePrefs.updatePanes(layout) { it.copy(context = WorkspacePanes.context.clamp(width)) }

/** The pane state a finished context drag leaves: its width within the context pane's range. */
private fun contextResizeFinished(state: WorkspacePaneState): WorkspacePaneState =
    state.copy(context = WorkspacePanes.context.clamp(state.context))

/**
 * Shows the context pane when a room is selected: docks it when it fits in the available
 * width, otherwise opens it as an overlay.
 */
internal fun showContext(
    hasRoom: Boolean,
    layout: WindowLayout,
    available: Int,
    panePrefs: WorkspacePanePreferences,
    contextOverlay: MutableState<Boolean>,
) {
    // Without a selected room there is nothing to show, so neither the pane preferences nor the
    // overlay change.
    if (!hasRoom) return
    if (workspaceContextFits(layout, available, panePrefs.panesFor(layout))) {
        panePrefs.updatePanes(layout) { it.copy(contextOpen = true) }
    } else {
        setContextOverlayOpen(contextOverlay, true)
    }
}

/** Toggles the context pane: closes the overlay or the docked pane, otherwise shows it. */
internal fun toggleContext(
    panes: WorkspaceExpandedPanes,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    contextOverlay: MutableState<Boolean>,
    hasRoom: Boolean,
    available: Int,
) {
    // An open overlay is checked first, so closing it leaves the docked preference untouched.
    if (contextOverlayOpen(contextOverlay)) {
        setContextOverlayOpen(contextOverlay, false)
    } else if (panes.contextDocked) {
        panePrefs.updatePanes(layout) { it.copy(contextOpen = false) }
    } else {
        showContext(hasRoom, layout, available, panePrefs, contextOverlay)
    }
}

/**
 * Makes the list pane visible: as an overlay when the list is forced closed, otherwise by
 * expanding it in the pane preferences.
 */
private fun expandList(
    panes: WorkspaceExpandedPanes,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    listOverlay: MutableState<Boolean>,
) {
    if (panes.listForcedClosed) {
        setListOverlayOpen(listOverlay, true)
    } else {
        panePrefs.updatePanes(layout) { it.copy(listOpen = true) }
    }
}

/** Toggles a pane's visibility from the layout menu. */
internal fun togglePane(
    panes: WorkspaceExpandedPanes,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    contextOverlay: MutableState<Boolean>,
    hasRoom: Boolean,
    available: Int,
    listOverlay: MutableState<Boolean>,
    pane: WorkspacePane,
) {
    // Branch order matters: Context is handled first, and List reaches its own branch only when
    // forced closed. Center and a list that is not forced closed both flip their preference.
    when {
        pane == WorkspacePane.Context -> {
            toggleContext(panes, panePrefs, layout, contextOverlay, hasRoom, available)
        }
        // A forced-closed list has no preference to flip, so its overlay is toggled instead.
        pane == WorkspacePane.List && panes.listForcedClosed -> {
            setListOverlayOpen(listOverlay, !listOverlayOpen(listOverlay))
        }
        else -> {
            panePrefs.updatePanes(layout) { it.toggled(pane) }
        }
    }
}

/**
 * Applies a layout preset and opens the context as an overlay when the preset wants it
 * but it doesn't fit.
 */
private fun applyPreset(
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    hasRoom: Boolean,
    available: Int,
    contextOverlay: MutableState<Boolean>,
    preset: WorkspaceLayoutPreset,
) {
    // The preset is stored before the fit check below, so panesFor is read after the preset has
    // been applied.
    panePrefs.updatePanes(layout) { it.withPreset(preset) }
    // The overlay flag is always written. Picking a preset closes an open context overlay unless
    // there is a room, the preset wants the context, and it doesn't fit.
    setContextOverlayOpen(
        contextOverlay,
        hasRoom && preset.contextOpen && !workspaceContextFits(layout, available, panePrefs.panesFor(layout)),
    )
}

/** Whether a pane is visible, either docked or as an overlay. */
internal fun paneOpen(
    panes: WorkspaceExpandedPanes,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
    pane: WorkspacePane,
): Boolean =
    when (pane) {
        // The list counts as open when either its docked state or its overlay is showing.
        WorkspacePane.List -> panes.listOpen || listOverlayOpen(listOverlay)
        WorkspacePane.Center -> panes.centerOpen
        WorkspacePane.Context -> panes.contextDocked || contextOverlayOpen(contextOverlay)
    }

/** Closes the topmost open overlay, list first; returns whether one was closed. */
internal fun dismissTopmost(
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
): Boolean =
    if (listOverlayOpen(listOverlay)) {
        // The list overlay is checked before the context overlay, so with both open, one call
        // closes only the list and a second call closes the context.
        setListOverlayOpen(listOverlay, false)
        true
    } else if (contextOverlayOpen(contextOverlay)) {
        setContextOverlayOpen(contextOverlay, false)
        true
    } else {
        // When neither overlay is open, nothing changes and false is returned.
        false
    }

/** Makes the list visible and focuses its search field. */
internal fun searchFromAnywhere(
    scope: CoroutineScope,
    searchFocus: FocusRequester,
    panes: WorkspaceExpandedPanes,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    listOverlay: MutableState<Boolean>,
) {
    // The list is expanded before focus is requested, so the search field is shown by the time
    // focusWhenReady runs on scope.
    expandList(panes, panePrefs, layout, listOverlay)
    scope.focusWhenReady(searchFocus)
}

internal fun relatedSeen(relatedSeen: MutableIntState): Int = relatedSeen.intValue

internal fun setRelatedSeen(relatedSeen: MutableIntState, value: Int) {
    relatedSeen.intValue = value
}

/** Layout menu for the list, chat and context panes. */
@Composable
internal fun tiledRoomsMenu(
    saved: WorkspacePaneState,
    panes: WorkspaceExpandedPanes,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    hasRoom: Boolean,
    available: Int,
    paneTooltip: @Composable (String, @Composable () -> Unit) -> Unit,
    listLabel: String,
    contextLabel: String,
    contextOverlay: MutableState<Boolean>,
    listOverlay: MutableState<Boolean>,
) {
    // The callbacks below capture panes, hasRoom and available from this composition, so a click
    // acts on the values from the last composition.
    WorkspaceLayoutMenuButton(
        icon = Icons.Rounded.ViewColumn,
        contentDescription = stringResource(Res.string.aicc_cc_layout),
        headline = stringResource(Res.string.aicc_cc_layout_panes),
        preset = saved.preset,
        presetLabel = {
            stringResource(
                when (it) {
                    // This when has no else branch, so every new preset needs a label here.
                    WorkspaceLayoutPreset.ListCenter -> Res.string.aicc_cc_layout_list_center
                    WorkspaceLayoutPreset.ListCenterContext -> Res.string.aicc_cc_layout_list_center_context
                    WorkspaceLayoutPreset.CenterOnly -> Res.string.aicc_cc_layout_center
                    WorkspaceLayoutPreset.CenterContext -> Res.string.aicc_cc_layout_center_context
                },
            )
        },
        paneLabel = { pane ->
            when (pane) {
                WorkspacePane.List -> listLabel
                // The center pane is labelled as the chat.
                WorkspacePane.Center -> stringResource(Res.string.aicc_cc_pane_chat)
                WorkspacePane.Context -> contextLabel
            }
        },
        paneOpen = { paneOpen(panes, listOverlay, contextOverlay, it) },
        onSelectPreset = { applyPreset(panePrefs, layout, hasRoom, available, contextOverlay, it) },
        onTogglePane = { togglePane(panes, panePrefs, layout, contextOverlay, hasRoom, available, listOverlay, it) },
        paneTooltip = paneTooltip,
    )
}

