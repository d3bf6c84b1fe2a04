package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.CollapsiblePane
import com.norravan.superapp.designsystem.adaptive.OverlayPanel
import com.norravan.superapp.designsystem.adaptive.PaneDivider
import com.norravan.superapp.designsystem.adaptive.PaneSplitter
import com.norravan.superapp.designsystem.adaptive.PaneStrip
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane
import com.norravan.superapp.designsystem.adaptive.WorkspacePanes
import com.norravan.superapp.designsystem.adaptive.lerpPaneWidth
import com.norravan.superapp.designsystem.adaptive.resolveWorkspacePanes
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import kotlinx.coroutines.CoroutineScope

/**
 * Tiled rooms layout: the list, centre and context panes side by side, with their resize
 * splitters and the transient list and context overlays.
 */
@Composable
private fun BoxWithConstraintsScope.tiledRoomsContent(
    selection: AiccRoomSelection?,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    viewModel: AiccRoomsVM,
    scope: CoroutineScope,
    searchFocus: FocusRequester,
    view: AiccRoomListView,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
    paneTooltip: @Composable (String, @Composable () -> Unit) -> Unit,
    listLabel: String,
    contextLabel: String,
    state: AiccRoomsState,
    cards: List<AiccRoomCardVM>,
    actions: AiccRoomListActions,
    listFocus: FocusRequester,
    paneMotionMs: Int,
    listResizeLabel: String,
    contextResizeLabel: String,
    centerLabel: String,
    centerExpandLabel: String,
    contextExpandLabel: String,
) {
    // Width in whole dp, with the fraction dropped: a maxWidth of 799.6dp gives 799. All pane
    // arithmetic below uses this integer.
    val available = maxWidth.value.toInt()
    val hasRoom = selection != null
    // No room selected yet: keep the list open. The user's saved preference is honoured once a
    // room opens.
    val saved = panePrefs.panesFor(layout)
    // Only the list flag is overridden. The other saved pane settings still apply while no room is
    // open.
    val paneState = if (hasRoom) saved else saved.copy(listOpen = true)
    val panes = resolveWorkspacePanes(layout, available, paneState)

    // Re-sync the list overlay whenever the list becomes or stops being forced closed.
    LaunchedEffect(panes.listForcedClosed) { listOverlayEffect(panes, listOverlay) }
    // Re-sync the context overlay whenever a room is selected or the context pane docks or undocks.
    LaunchedEffect(hasRoom, panes.contextDocked) { contextOverlayEffect(hasRoom, panes, contextOverlay) }

    // React to each new stories ask id for the selected room.
    val storiesAsk = rememberAiccStoriesAskId(selection?.roomId)
    LaunchedEffect(storiesAsk) {
        storiesAskEffect(
            storiesAsk,
            panes,
            listOverlay,
            contextOverlay,
            hasRoom,
            layout,
            available,
            panePrefs,
        )
    }
    // No selection reads as ask id 0.
    val relatedAsk = selection?.relatedAsk ?: 0
    val roomId = selection?.roomId
    // The ask id present when the room is selected counts as already seen, so only a later id acts.
    // Keyed by the room so a new selection re-baselines.
    val relatedSeen = remember(roomId) { mutableIntStateOf(relatedAsk) }
    // Keyed on the ask id only. relatedSeenEffect compares it against relatedSeen, so the baseline
    // taken at selection does not act on its own.
    LaunchedEffect(relatedAsk) {
        relatedSeenEffect(
            relatedAsk,
            relatedSeen,
            panes,
            hasRoom,
            layout,
            available,
            panePrefs,
            listOverlay,
            contextOverlay,
        )
    }
    // The layout menu, shared by the list column and the list's collapsed rail.
    val layoutMenu: @Composable () -> Unit = {
        layoutMenuContent(
            saved,
            panes,
            panePrefs,
            layout,
            hasRoom,
            available,
            paneTooltip,
            listLabel,
            contextLabel,
            contextOverlay,
            listOverlay,
        )
    }
    val listColumn = @Composable { expanded: Boolean ->
        listColumnContent(
            state,
            view,
            cards,
            actions,
            searchFocus,
            listFocus,
            layoutMenu,
            panes,
            panePrefs,
            layout,
            hasRoom,
            available,
            contextOverlay,
            listOverlay,
            expanded,
        )
    }
    val centerPane = @Composable { centerPaneContent(selection, viewModel) }
    val contextPane = @Composable { contextPaneContent(selection) }

    // Root focus target for the workspace-wide keyboard shortcuts.
    val rootFocus = remember { FocusRequester() }
    // Whether focus is currently inside the workspace root.
    val focusWithin = remember { mutableStateOf(false) }
    // Keyed on Unit, so this runs on first composition only. Later focus loss is handled by the
    // pointer handler below.
    LaunchedEffect(Unit) {
        // Take focus on first composition.
        rootFocus.requestFocus()
    }

    // Workspace shortcuts: the preview handler sees keys before focused children do; the key
    // handler gets whatever they leave unconsumed.
    val previewKeyHandler = remember(viewModel, panes, panePrefs, layout, scope, searchFocus, hasRoom, available, view, selection) {
        // Rebuilt whenever any of the remembered keys change, so shortcuts act on the current
        // panes, selection and width rather than on stale values.
        tiledRoomsPreviewKeyHandler(
            viewModel,
            hasRoom,
            view,
            selection,
            scope,
            searchFocus,
            panes,
            panePrefs,
            layout,
            listOverlay,
            contextOverlay,
            available,
        )
    }
    // Remembered once with no keys. The overlays are read through their MutableState handles when
    // a key arrives.
    val keyHandler = remember { tiledRoomsKeyHandler(listOverlay, contextOverlay) }
    val keyboard = Modifier
        .onPreviewKeyEvent(previewKeyHandler)
        .onKeyEvent(keyHandler)

    // The key handlers sit on the same node as the focus requester and focusable. This lets
    // shortcuts work when the root itself holds focus, and also when a descendant does.
    Box(
        Modifier
            .fillMaxSize()
            .then(keyboard)
            .focusRequester(rootFocus)
            .onFocusChanged { focusState -> updateFocusWithin(focusWithin, focusState) }
            .focusable()
            // A press inside the workspace pulls focus back to its root unless focus is already within.
            .pointerInput(Unit) {
                awaitEachGesture {
                    // This watches the Initial pass with requireUnconsumed = false, so it sees
                    // every press before the children do, even one they will consume. It does not
                    // consume the press itself, so the children still receive it.
                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    // Focus is only pulled back when it has left the workspace, so a press on an
                    // already focused child does not move focus to the root.
                    if (!focusWithin.value) rootFocus.requestFocus()
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // These are 0..1 open fractions. Both the pane widths and the splitters below follow them,
        // not the raw open flags.
        val listFraction = animateFloatAsState(if (panes.listOpen) 1f else 0f, tween(paneMotionMs))
        val contextFraction = animateFloatAsState(if (panes.contextDocked) 1f else 0f, tween(paneMotionMs))
        val listSpec = WorkspacePanes.listSpec(layout)
        Row(
            Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The fill pane takes the remaining width; otherwise the list eases towards its width.
            val listRailModifier = if (panes.fill == WorkspacePane.List) {
                Modifier.weight(1f)
            } else {
                Modifier.width(lerpPaneWidth(panes.list, listFraction.value).dp)
            }
            CollapsiblePane(
                open = listFraction.value,
                expandedWidth = panes.list.takeIf { panes.fill != WorkspacePane.List },
                alignEnd = false,
                modifier = listRailModifier,
                content = { listColumnSlot(listColumn) },
                collapsedSlot = {
                    listPaneContent(
                        view,
                        cards,
                        state,
                        selection,
                        panes,
                        panePrefs,
                        layout,
                        scope,
                        searchFocus,
                        viewModel,
                        layoutMenu,
                        listOverlay,
                    )
                },
            )
            PaneDivider()
            // A closed centre pane collapses to a strip whose expand action reopens it through
            // togglePane.
            if (panes.centerOpen) {
                Box(Modifier.weight(1f).fillMaxHeight()) {
                    centerPane()
                }
            } else {
                val centerExpand = remember(panes, panePrefs, layout, hasRoom, available) {
                    {
                        togglePane(
                            panes,
                            panePrefs,
                            layout,
                            contextOverlay,
                            hasRoom,
                            available,
                            listOverlay,
                            WorkspacePane.Center,
                        )
                    }
                }
                PaneStrip(
                    icon = BackofficeIcons.chatBubble,
                    letterLabel = centerLabel,
                    expandIcon = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                    expandLabel = centerExpandLabel,
                    badgeCount = 0,
                    onExpand = centerExpand,
                    paneTooltip = paneTooltip,
                )
            }
            // The context column exists only while a room is selected. Without one, the centre
            // pane runs to the right edge.
            if (hasRoom) {
                PaneDivider()
                // Same rule as the list pane: the fill pane takes the remaining width.
                val contextRailModifier = if (panes.fill == WorkspacePane.Context) {
                    Modifier.weight(1f)
                } else {
                    Modifier.width(lerpPaneWidth(panes.context, contextFraction.value).dp)
                }
                CollapsiblePane(
                    open = contextFraction.value,
                    expandedWidth = panes.context.takeIf { panes.fill != WorkspacePane.Context },
                    alignEnd = true,
                    modifier = contextRailModifier,
                    content = contextPane,
                    collapsedSlot = {
                        contextHeaderContent(
                            contextLabel,
                            contextExpandLabel,
                            hasRoom,
                            layout,
                            available,
                            panePrefs,
                            paneTooltip,
                            contextOverlay,
                        )
                    },
                )
            }
        }
        // Drag-to-resize splitters, shown once a pane is fully open and not filling the remaining width.
        if (panes.listOpen && panes.fill != WorkspacePane.List && listFraction.value >= 1f) {
            // The splitter starts at the list's current width. It is hidden while the list is
            // still animating, so a drag never starts from a mid-animation width.
            PaneSplitter(
                leftLeading = panes.list.dp,
                leftStartWidth = panes.list,
                hint = listResizeLabel,
                onResize = remember(panePrefs, layout, listSpec) {
                    { drag: Int -> listResizeChanged(panePrefs, layout, listSpec, drag) }
                },
                onResizeEnd = remember(panePrefs, layout, listSpec) {
                    { panePrefs.updatePanes(layout) { state -> listResizeFinished(listSpec, state) } }
                },
            )
        }
        if (hasRoom && panes.contextDocked && panes.fill != WorkspacePane.Context && contextFraction.value >= 1f) {
            // The handle sits just left of the docked context pane. With available 1200 and
            // context 320 it is placed at 879dp.
            PaneSplitter(
                leftLeading = (available - panes.context - 1).dp,
                leftStartWidth = panes.context,
                hint = contextResizeLabel,
                rightHandle = true,
                onResize = remember(panePrefs, layout) {
                    { drag: Int -> contextResizeChanged(panePrefs, layout, drag) }
                },
                onResizeEnd = remember(panePrefs, layout) {
                    { panePrefs.updatePanes(layout) { state -> contextResizeFinished(state) } }
                },
            )
        }
        // The list as a transient overlay while it is forced closed.
        if (listOverlay.value && panes.listForcedClosed) {
            // The overlay takes the list's default width, capped to leave 56dp of the window free.
            // With default 360 and available 400, it is 344.
            OverlayPanel(
                width = listSpec.default.coerceAtMost(available - 56),
                modifier = Modifier.align(Alignment.CenterStart),
                content = { listOverlayContent(listColumn) },
            )
        }
        // The context pane as a transient overlay while it has no docked slot, capped to leave
        // 56dp of the window free.
        if (hasRoom && contextOverlay.value && !panes.contextDocked) {
            // The saved context width is first clamped to the context spec's range, then capped
            // like the list overlay.
            OverlayPanel(
                width = WorkspacePanes.context.clamp(saved.contextWidth).coerceAtMost(available - 56),
                modifier = Modifier.align(Alignment.CenterEnd),
                content = { contextOverlayContent(contextPane) },
            )
        }
    }
}

/** The stories-ask id changed: show the stories panel in the context pane or an overlay. */
private fun storiesAskEffect(
    askId: Int?,
    panes: WorkspaceExpandedPanes,
    listOverlay: MutableState<Boolean>,
    contextOverlay: MutableState<Boolean>,
    hasRoom: Boolean,
    layout: WindowLayout,
    available: Int,
    panePrefs: WorkspacePanePreferences,
) {
    // A null id means no ask is pending, so the overlays are left as they are.
    if (askId == null) return
    // When the context pane is docked and open, the stories panel shows in place, so any context
    // overlay is dismissed.
    if (panes.contextDocked && panes.contextOpen) {
        contextOverlay.value = false
    } else if (hasRoom) {
        listOverlay.value = false
        contextOverlay.value = true
    } else {
        listOverlay.value = true
    }
}

/** Track focus entering/leaving the tiled workspace root. */
private fun updateFocusWithin(
    focusWithin: MutableState<Boolean>,
    focusState: FocusState,
) {
    // isFocused covers the root holding focus. hasFocus covers a descendant holding it. Either one
    // counts as within.
    focusWithin.value = focusState.isFocused || focusState.hasFocus
}
