package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.aicc_chat_close
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge.AiccKnowledgePane
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import kotlin.math.roundToInt
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_panel_height
import torbeto.composeapp.generated.resources.aicc_context_panel_knowledge
import torbeto.composeapp.generated.resources.aicc_context_panel_plots
import org.jetbrains.compose.resources.stringResource

/** Height of the stack splitter's grab strip (dp). */
private const val SPLITTER_HIT_DP: Int = 8

/** Stack splitter keyboard step (px of vertical space); shift multiplies it
 *  by [KEY_STEP_LARGE]. */
private const val KEY_STEP_PX: Float = 16f
private const val KEY_STEP_LARGE: Int = 4

/**
 * The context surface: the side body or the pinned-panel body beside the tab
 * rail, plus a click-focus keyboard surface (ctrl/⌘+shift+K reveals the
 * knowledge pane). Every mutation goes through [actions].
 */
@Composable
fun AiccContextHost(
  state: AiccContextState,
  actions: AiccContextActions,
  modifier: Modifier = Modifier,
  /** Whether the room is served by the central backend; null when unknown. */
  servedByCentral: Boolean? = null,
) {
  val panels = state.panels
  // Click-focus keyboard surface: a click on a panel focuses the focusable
  // root, then ctrl/⌘+shift+K reveals the knowledge pair pane.
  val rootFocus = remember { FocusRequester() }
  // This is remembered above the side/pinned switch, so stories scroll survives opening and
  // closing the side body.
  val storiesList = rememberLazyListState()
  // Side-body pane lists are remembered here so pane scroll survives
  // switching side views.
  val aboutList = rememberLazyListState()
  val contactsList = rememberLazyListState()
  val relatedList = rememberLazyListState()
  val historyList = rememberLazyListState()
  // This is remembered even while the side body is closed, so pane scroll also survives the pinned
  // body being shown.
  val openPanelList = rememberLazyListState()
  Row(
    modifier
      .fillMaxSize()
      .background(SuperAppTheme.colors.background)
      .onPreviewKeyEvent { e ->
        val combo = (e.isCtrlPressed || e.isMetaPressed) && e.isShiftPressed
        // Only KeyDown fires, so a single press reveals once. Returning true consumes the combo in
        // the preview pass, before focused children see it.
        if (e.type == KeyEventType.KeyDown && combo && e.key == Key.K) {
          actions.onRevealPair(AiccPairTab.KNOWLEDGE)
          true
        } else {
          false
        }
      }
      .focusRequester(rootFocus)
      .focusable()
      .focusOnPress(rootFocus),
  ) {
    // Column 1: the side body when open, otherwise the pinned panels.
    Box(Modifier.weight(1f).fillMaxHeight()) {
      // The side body replaces the pinned panels entirely; the pinned body only composes while it
      // is closed.
      if (panels.aboutOpen) {
        AiccSideBody(
          state = state,
          actions = actions,
          lists = AiccSideLists(
            aboutList,
            contactsList,
            relatedList,
            historyList,
            openPanelList,
          ),
          servedByCentral = servedByCentral,
        )
      } else {
        AiccPinnedBody(state, actions, storiesList)
      }
    }
    // 1dp divider between the body and the rail.
    Box(Modifier.width(1.dp).fillMaxHeight().background(SuperAppTheme.colors.divider))
    // Column 2: the rail with the pair toggles and the side-view selection.
    AiccContextRail(
      panels,
      state.rail,
      state.sideView,
      actions.onSideView,
      actions.onPair,
    )
  }
}

/** Click-focus: grab focus on press, so key shortcuts only reach the surface
 *  the user clicked into. */
private fun Modifier.focusOnPress(requester: FocusRequester): Modifier =
  pointerInput(requester) {
    // Events are never consumed, so children still receive the press. The loop ends only when the
    // pointerInput coroutine is cancelled.
    awaitPointerEventScope {
      while (true) {
        val event = awaitPointerEvent()
        if (event.type == PointerEventType.Press) {
          // Focus moves to the root on any press inside the row, including presses on child
          // panels.
          requester.requestFocus()
        }
      }
    }
  }

@Composable
private fun AiccSideBody(
  state: AiccContextState,
  actions: AiccContextActions,
  lists: AiccSideLists,
  servedByCentral: Boolean?,
) {
  val view = state.sideView
  Column(Modifier.fillMaxSize()) {
    AiccPanelHeader(title = stringResource(aiccSideViewLabelRes(view)), onClose = actions.onCloseSide)
    Box(Modifier.weight(1f).fillMaxWidth()) {
      when (view) {
        AiccSideView.CONTACTS ->
          AiccContactsView(state = state, actions = actions, listState = lists.contacts)
        AiccSideView.RELATED ->
          AiccRelatedView(state = state, actions = actions.related, listState = lists.related)
        AiccSideView.CHANNELS ->
          AiccChannelsView(state = state, actions = actions)
        AiccSideView.HISTORY ->
          AiccHistoryView(state = state, actions = actions, listState = lists.history)
        AiccSideView.ABOUT ->
          AiccAboutView(
            state = state,
            actions = actions,
            listState = lists.about,
            servedByCentral = servedByCentral,
          )
        AiccSideView.OPENPANEL ->
          AiccOpenPanelView(state = state, list = lists.openpanel)
      }
    }
  }
}

@Composable
private fun AiccPinnedBody(
  state: AiccContextState,
  actions: AiccContextActions,
  storiesList: LazyListState,
) {
  val panels = state.panels
  val open = AiccPanels.openPair(panels)
  val storiesPinned = AiccPairTab.STORIES in open
  val knowledgePinned = AiccPairTab.KNOWLEDGE in open
  // When at most one tab is pinned, that pane takes the whole column and no splitter or width
  // lookup is needed.
  if (!storiesPinned || !knowledgePinned) {
    when {
      storiesPinned ->
        AiccStoriesPane(state, actions, storiesList, Modifier.fillMaxSize())
      knowledgePinned ->
        AiccKnowledgeColumn(state, actions, Modifier.fillMaxSize())
      // Nothing pinned: an empty placeholder.
      else -> Box(Modifier.fillMaxSize())
    }
    return
  }
  // Both pinned: stories over knowledge, split by their stored widths.
  val widths = panels.widths
  // Map.getValue throws if an id has no stored width. Both widths become Compose weights, which
  // must be greater than zero.
  val sw = widths.getValue(AiccPanelId.STORIES)
  val kw = widths.getValue(AiccPanelId.KNOWLEDGE)
  val knowledgeTitle = stringResource(Res.string.aicc_context_panel_knowledge)
  BoxWithConstraints(Modifier.fillMaxSize()) {
    // This is units per pixel of the box height. For example, sw 300 and kw 200 in a 250px box
    // give 2. The pixel height is floored at 1 so a zero-height layout cannot divide by zero.
    val perPx = (sw + kw).toFloat() / with(LocalDensity.current) { maxHeight.toPx() }.coerceAtLeast(1f)
    Column(Modifier.fillMaxSize()) {
      // Stories and knowledge share the height left after the splitter in the ratio sw:kw.
      AiccStoriesPane(state, actions, storiesList, Modifier.weight(sw.toFloat()).fillMaxWidth())
      // Dragging the splitter resizes the knowledge pane; double-tap resets it.
      AiccStackSplitter(
        knowledgeUnits = kw,
        unitsPerPx = perPx,
        label = stringResource(Res.string.aicc_context_panel_height, knowledgeTitle),
        onKnowledgeUnits = actions.onResizeStacked,
        onReset = actions.onResetStacked,
      )
      AiccKnowledgeColumn(state, actions, Modifier.weight(kw.toFloat()).fillMaxWidth())
    }
  }
}

/** The stories panel under its pair header (close + storiesBot toggle). */
@Composable
private fun AiccStoriesPane(
  state: AiccContextState,
  actions: AiccContextActions,
  list: LazyListState,
  modifier: Modifier,
) {
  Column(modifier) {
    val title = stringResource(Res.string.aicc_context_panel_plots)
    AiccPanelHeader(
      title = title,
      onClose = remember(actions) { { actions.onClosePair(AiccPairTab.STORIES) } },
      accessory = {
        AiccStoriesBotButton(
          bot = state.storiesBot,
          onPick = actions.onStoriesBot,
        )
      },
    )
    Box(Modifier.weight(1f).fillMaxWidth()) {
      AiccStoriesPanel(state, actions, list)
    }
  }
}

/** The knowledge pair pane for the selected room; closing it closes the
 * knowledge pair tab. */
@Composable
private fun AiccKnowledgeColumn(
  state: AiccContextState,
  actions: AiccContextActions,
  modifier: Modifier,
) {
  AiccKnowledgePane(
    roomId = state.selection?.roomId,
    onClose = remember(actions) { { actions.onClosePair(AiccPairTab.KNOWLEDGE) } },
    modifier = modifier,
    search = { AiccKnowledgeSearch(state.knowledge, actions.knowledge) },
  )
}

/** The stacked-split divider: an 8dp grab strip over a hairline. Dragging or
 * the up/down keys resize the knowledge pane; a double-tap resets the split. */
@Composable
private fun AiccStackSplitter(
  knowledgeUnits: Int,
  unitsPerPx: Float,
  label: String,
  onKnowledgeUnits: (Int) -> Unit,
  onReset: () -> Unit,
) {
  // Fractional-unit accumulator: only whole units are applied, the
  // remainder carries over to the next drag delta.
  var acc by remember { mutableStateOf(0f) }
  // The draggable and key lambdas outlive recompositions, so they read these updated holders
  // rather than the values they first captured.
  val unitsNow by rememberUpdatedState(knowledgeUnits)
  val onKnowledgeNow by rememberUpdatedState(onKnowledgeUnits)
  val perPxNow by rememberUpdatedState(unitsPerPx)
  val interaction = remember { MutableInteractionSource() }
  val hovered by interaction.collectIsHoveredAsState()
  val dragged by interaction.collectIsDraggedAsState()
  val dragState = rememberDraggableState { deltaPx: Float ->
    acc += deltaPx * perPxNow
    // toInt truncates toward zero, so a negative remainder also carries over. For example, an acc
    // of -1.6 applies -1 and keeps -0.6.
    val whole = acc.toInt()
    if (whole != 0) {
      acc -= whole
      // Dragging down gives a positive delta, which grows the stories pane, so knowledge units are
      // subtracted. For example, with 2 units per px, a 0.7px drag makes acc 1.4, applies 1 unit
      // and carries 0.4.
      onKnowledgeNow(unitsNow - whole)
    }
  }
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(SPLITTER_HIT_DP.dp)
      .semantics { contentDescription = label }
      .hoverable(interaction)
      .pointerInput(Unit) { detectTapGestures(onDoubleTap = { onReset() }) }
      .draggable(
        dragState,
        Orientation.Vertical,
        interactionSource = interaction,
        onDragStopped = { acc = 0f },
      )
      .onKeyEvent { e ->
        if (e.type != KeyEventType.KeyDown) return@onKeyEvent false
        // The step is floored at 1 unit so arrow keys always move the split even when units per px
        // is tiny. For example, 16px × 2 gives 32 units, or 128 with shift; 16px × 0.01 rounds to
        // 0 and becomes 1.
        val step = (KEY_STEP_PX * perPxNow).roundToInt().coerceAtLeast(1) *
          (if (e.isShiftPressed) KEY_STEP_LARGE else 1)
        when (e.key) {
          Key.DirectionUp -> {
            // Up moves the splitter up, which grows the knowledge pane below it.
            onKnowledgeNow(unitsNow + step)
            true
          }
          Key.DirectionDown -> {
            onKnowledgeNow(unitsNow - step)
            true
          }
          else -> false
        }
      }
      .focusable(),
    contentAlignment = Alignment.Center,
  ) {
    // The hairline thickens and takes the brand color while the strip is hovered or dragged.
    val active = hovered || dragged
    Box(
      Modifier
        .fillMaxWidth()
        .height(if (active) 2.dp else 1.dp)
        .background(if (active) SuperAppTheme.elementBrand else SuperAppTheme.colors.divider),
    )
  }
}

/** A panel's header row: the [title], an optional [accessory] and the close action. */
@Composable
private fun AiccPanelHeader(
  title: String,
  onClose: () -> Unit,
  accessory: @Composable () -> Unit = {},
) {
  Row(
    Modifier.fillMaxWidth().padding(start = 12.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Text(
      text = title,
      modifier = Modifier.weight(1f),
      color = SuperAppTheme.colors.textPrimary,
      style = TypographyTokens.ds14Medium.toTextStyle(),
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
    accessory()
    AiccIconAction(Icons.Rounded.Close, stringResource(Res.string.aicc_chat_close), onClose)
  }
}

/** The OpenPanel side view: the widget visitors of the room, each opening its profile link. */
@Composable
private fun AiccOpenPanelView(
  state: AiccContextState,
  list: LazyListState,
) {
  val room = state.viewRoom
  if (room == null) {
    AiccGhosts(listOf(0.6f, 0.6f), Modifier.padding(16.dp))
    return
  }
  val uriHandler = LocalUriHandler.current
  LazyColumn(
    modifier = Modifier.fillMaxSize(),
    state = list,
    contentPadding = PaddingValues(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    items(AiccOpenPanel.widgetVisitors(room), key = { it.key }) { visitor ->
      AiccCard {
        Text(
          text = visitor.name,
          modifier = Modifier.clickable(role = Role.Button) {
            // Opening a link can throw when no app handles the URL; a click never crashes the panel.
            runCatching { uriHandler.openUri(visitor.url) }
          },
          color = SuperAppTheme.elementBrand,
          style = TypographyTokens.ds14Medium.toTextStyle(),
        )
        AiccMutedText(visitor.mcnId)
      }
    }
  }
}
