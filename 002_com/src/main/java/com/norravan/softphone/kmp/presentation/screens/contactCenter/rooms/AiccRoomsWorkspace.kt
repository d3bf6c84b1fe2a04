/*
 * Renders the contact-center rooms workspace: it collects the rooms view model's state, derives
 * the filtered room list and its cards, and lays them out as either a single compact pane or tiled
 * list, chat and context columns. While the workspace is composed, disposable effects register it
 * with the view model and the optional notification service, and each effect undoes its
 * registration on dispose. AiccStoriesRoomSource keeps the stories ask store pointed at the
 * selected room, using an analysis room that it resolves through the rooms repository. Notices and
 * session or mention toasts sit on top of the layout and dismiss themselves on timers. Toast
 * dismissal and open actions go back to the view model.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.superapp.designsystem.adaptive.WorkspacePaneSpec
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccAnalysisRoomOpen
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccEmailReplyRequested
import java.util.concurrent.CancellationException
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.rooms.AiccContragentGroups
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.koinInject
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.core.model.aicc.AiccServerNames
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.kmp.LocalAppLanguage
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.LocalAiccEmailReplyDock
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_operator
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomCardData
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context.AiccContextScreen
import com.norravan.softphone.kmp.presentation.screens.contactCenter.email.AiccEmailReplyDock
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.HeaderIconButton
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.aicc_cc_expand_context
import torbeto.composeapp.generated.resources.aicc_rooms_chat_back
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import com.norravan.superapp.designsystem.rememberReduceMotion
import torbeto.composeapp.generated.resources.aicc_cc_expand_chat
import torbeto.composeapp.generated.resources.aicc_cc_pane_chat
import torbeto.composeapp.generated.resources.aicc_rooms_panel_knowledge
import torbeto.composeapp.generated.resources.aicc_rooms_panel_plots
import torbeto.composeapp.generated.resources.aicc_rooms_panel_resize
import torbeto.composeapp.generated.resources.aicc_rooms_queue_title
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import com.norravan.superapp.designsystem.getCardSurface
import torbeto.composeapp.generated.resources.aicc_rooms_idle_exited
import torbeto.composeapp.generated.resources.aicc_rooms_session_enter_failed
import com.norravan.softphone.core.model.aicc.rooms.AiccConnectorBrief
import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNoticeKind
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotices
import torbeto.composeapp.generated.resources.aicc_rooms_channel_call
import torbeto.composeapp.generated.resources.aicc_rooms_channel_email
import torbeto.composeapp.generated.resources.aicc_rooms_channel_widget
import torbeto.composeapp.generated.resources.aicc_rooms_notify_call
import torbeto.composeapp.generated.resources.aicc_rooms_notify_client
import torbeto.composeapp.generated.resources.aicc_rooms_notify_colleague
import torbeto.composeapp.generated.resources.aicc_rooms_notify_mention
import torbeto.composeapp.generated.resources.aicc_rooms_notify_mention_room
import torbeto.composeapp.generated.resources.aicc_rooms_notify_text
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.elementBrand
import kotlin.time.TimeSource
import torbeto.composeapp.generated.resources.aicc_rooms_notify_open
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNoticeScope
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import com.norravan.superapp.designsystem.adaptive.CollapsiblePane
import com.norravan.superapp.designsystem.adaptive.OverlayPanel
import com.norravan.superapp.designsystem.adaptive.PaneDivider
import com.norravan.superapp.designsystem.adaptive.PaneSplitter
import com.norravan.superapp.designsystem.adaptive.PaneStrip
import com.norravan.superapp.designsystem.adaptive.WorkspaceExpandedPanes
import com.norravan.superapp.designsystem.adaptive.WorkspacePane
import com.norravan.superapp.designsystem.adaptive.WorkspacePanes
import com.norravan.superapp.designsystem.adaptive.lerpPaneWidth
import com.norravan.superapp.designsystem.adaptive.resolveWorkspacePanes
import androidx.compose.material.icons.rounded.ViewColumn
import com.norravan.superapp.designsystem.adaptive.WorkspaceLayoutMenuButton
import com.norravan.superapp.designsystem.adaptive.WorkspaceLayoutPreset
import com.norravan.superapp.designsystem.adaptive.WorkspacePaneState
import com.norravan.superapp.designsystem.adaptive.workspaceContextFits
import torbeto.composeapp.generated.resources.aicc_cc_layout
import torbeto.composeapp.generated.resources.aicc_cc_layout_panes
import torbeto.composeapp.generated.resources.aicc_cc_layout_list_center
import torbeto.composeapp.generated.resources.aicc_cc_layout_list_center_context
import torbeto.composeapp.generated.resources.aicc_cc_layout_center
import torbeto.composeapp.generated.resources.aicc_cc_layout_center_context
import com.norravan.superapp.designsystem.components.EmptyState
import torbeto.composeapp.generated.resources.aicc_rooms_chat_select
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import com.norravan.superapp.designsystem.adaptive.PaneTooltip

/** Panel animation duration, milliseconds. */
private const val PANE_MOTION_MS = 200

/** Number of composer focus attempts and the delay between them. */
private const val FOCUS_ATTEMPTS: Int = 12

/**
 * Paired with FOCUS_ATTEMPTS: 12 attempts spaced 16 ms apart cover about 192 ms in total.
 */
private const val FOCUS_RETRY_MS: Long = 16L

/** How long a notice stays visible, milliseconds. */
private const val NOTICE_MS: Long = 5_555L

/** Notice card width cap, density-independent pixels. */
private const val NOTICE_MAX_WIDTH_DP = 420

/** Notice card elevation, density-independent pixels. */
private const val NOTICE_ELEVATION_DP = 6

/** Notice card corner radius, density-independent pixels. */
private const val NOTICE_RADIUS_DP = 10

/** Prefix of preference keys. */
private const val PREFERENCE_PREFIX = "cc."

/** Session notice card width, density-independent pixels. */
private const val SESSION_NOTICE_WIDTH_DP = 260

/** Session notice card corner radius, density-independent pixels. */
private const val SESSION_NOTICE_RADIUS_DP = 8

/** Session notice icon edge, density-independent pixels. */
private const val SESSION_NOTICE_ICON_DP = 16

/** Session notice body text size, scale-independent pixels. */
private const val SESSION_NOTICE_TEXT_SP = 13

/** Session notice title text size, scale-independent pixels. */
private const val SESSION_NOTICE_TITLE_SP = 14

/** Session notice border colour. */
private val SESSION_NOTICE_BORDER = Color(0xFFB2C8D4)

/** Slot that shows the email reply dock for an [AiccEmailReplyRequested]. */
val aiccEmailReplyDockSlot: @Composable (AiccEmailReplyRequested, Modifier) -> Unit =
    { request, modifier ->
        AiccEmailReplyDock(request = request, modifier = modifier)
    }

/**
 * Opens the analysis room for a client and returns its room id. Null when the client key has no
 * counterparty, the request fails, or no room is found.
 */
internal suspend fun aiccStoriesAnalysisRoom(
    rooms: AiccRoomsRepository,
    roomId: String,
    clientKey: String,
    contragentId: String? = null,
): String? {
    // A client key with no derivable counterparty never reaches the repository, so no request is
    // made for it.
    if (AiccChannels.counterpartyOf(clientKey) == null) return null
    // The caught type is the JVM class that kotlinx.coroutines' CancellationException aliases.
    // Rethrowing it lets a cancelled caller, such as a restarted LaunchedEffect, stop normally
    // instead of treating the cancellation as a null result.
    val result = try {
        rooms.openAnalysisRoom(roomId, contragentId)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Every other exception becomes null, which the caller cannot tell apart from "no room
        // found".
        return null
    }
    // Any non-Success result yields null through the safe cast and ends as a null room id.
    val open = (result as? AiccResult.Success)?.value
    // Only the Found variant carries a room. Every other open outcome, and a found room without an
    // id, returns null.
    return (open as? AiccAnalysisRoomOpen.Found)
        ?.room
        ?.roomId
}

// Keeps the stories ask store pointed at the selected room and its analysis room.
@Composable
private fun AiccStoriesRoomSource(
    selection: AiccRoomSelection?,
    openRoom: StateFlow<AiccOpenRoom?>,
) {
    // The store and the repository come from Koin, so this composable needs no parameters beyond
    // the selection and the open-room flow.
    val asks = koinInject<AiccStoriesAskStore>()
    val rooms = koinInject<AiccRoomsRepository>()
    // The open room is collected here, so a change in it recomposes this source and re-derives the
    // client key.
    val open by openRoom.collectAsState()
    val roomId = selection?.roomId
    // The open room counts only when its id matches the selection. A stale open room left from the
    // previous selection gives a null room and therefore a null client key.
    val room = open?.takeIf { it.roomId == roomId }?.room
    // The client key depends on the room and on the selection's contragent, thread root and
    // session, so two selections of the same room can yield different keys.
    val clientKey = room?.let {
        AiccContragentGroups.viewClientKey(
            it,
            contragentId = selection?.contragentId,
            threadRoot = selection?.threadRootId,
            sessionId = selection?.sessionId,
        )
    }
    // A contragent id is passed to the lookup only for grouped rooms whose key has a counterparty.
    // Ungrouped rooms are looked up with null.
    val contragentId = if (room?.group != null && clientKey != null) {
        AiccChannels.counterpartyOf(clientKey)
    } else {
        null
    }
    // Only a key that yields a counterparty gates the analysis lookup. This mirrors the guard in
    // aiccStoriesAnalysisRoom, so no lookup is started that would return null at once.
    val counterpartyKey = clientKey?.takeIf { AiccChannels.counterpartyOf(it) != null }
    val clientName = room?.clientName
    // Keyed on roomId, so selecting another room starts from a fresh null analysis id instead of
    // the previous room's id.
    val analysisRoomId = remember(roomId) { mutableStateOf<String?>(null) }

    // The effect restarts when any key changes, and the previous lookup is cancelled. The id is
    // cleared first so the store never pairs the new room with the old analysis room while the new
    // lookup is running.
    LaunchedEffect(rooms, roomId, counterpartyKey, contragentId) {
        analysisRoomId.value = null
        if (roomId != null && counterpartyKey != null) {
            analysisRoomId.value = aiccStoriesAnalysisRoom(
                rooms,
                roomId,
                counterpartyKey,
                contragentId,
            )
        }
    }

    // Runs once with a null analysis id and again when the lookup finishes. For example, selecting
    // room A first publishes (A, null, name) and later (A, analysisId, name).
    LaunchedEffect(asks, roomId, analysisRoomId.value, clientName) {
        asks.setStoriesRoom(
            clientRoomId = roomId,
            analysisRoomId = analysisRoomId.value,
            roomName = clientName,
        )
    }

    // Keyed only on the store, so changing rooms does not clear it. The three nulls are written
    // only when this source leaves composition.
    DisposableEffect(asks) { onDispose { asks.setStoriesRoom(null, null, null) } }
}

@Composable
private fun rememberAiccStoriesAskId(roomId: String): Int? {
    // The store is injected here rather than passed in, which keeps the call sites to a single
    // room id.
    val asks: AiccStoriesAskStore = koinInject()
    // The flow is rebuilt only when the store or the room changes. distinctUntilChanged drops
    // repeated emissions of the same ask id, so a re-emitted pending ask does not fire a new
    // value.
    val ids = remember(asks, roomId) {
        asks.pendingAsk(roomId).map { ask -> ask?.id }.distinctUntilChanged()
    }
    // Starts as null until the flow first emits, so a room with no pending ask reports null.
    val id by ids.collectAsState(null)
    return id
}

/** While searching, only queue room names that parse as AICC server names are shown, mapped to their display names. */
@Composable
private fun aiccShownRoomNames(state: AiccRoomsState): Map<String, String> {
    // Blank or whitespace-only queries count as not searching.
    val searching: Boolean = state.query.isNotBlank()
    val loaded = state.loaded
    val extraCards = state.extraCards
    // Remembered on the loaded rooms, the extra cards and the searching flag, so the name list is
    // rebuilt only when one of these three changes.
    val rawNames: List<String> = remember<List<String>>(
        loaded,
        extraCards,
        searching,
    ) {
        // Outside a search the result is an empty map, and callers then fall back to the raw room
        // name.
        if (!searching) return@remember emptyList<String>()
        // Duplicate client names collapse to one entry. For example, two queue rooms both named
        // "x" give a single "x" before the server-name filter runs.
        aiccQueueRooms(state).map { room -> room.clientName }.distinct().filter { name ->
            AiccServerNames.parse(name) != null
        }
    }
    // Each kept raw name maps to its aiccServerName display form, and the raw name stays the key
    // for the list view's lookup.
    return rawNames.associateWith { name -> aiccServerName(name) }
}

/**
 * Contact Center "Rooms" workspace. Wires the view model, foreground notifications, pane
 * preferences, the room list and the tag filter dialog around the workspace body.
 */
/** Marks the rooms list visible while the workspace is composed. */
private fun observeViewModel(viewModel: AiccRoomsVM, scope: DisposableEffectScope): DisposableEffectResult {
    // Runs when the effect enters composition. The returned result is what DisposableEffect
    // invokes when the effect leaves or its key changes.
    viewModel.roomsVisible(true)
    return RoomsVisibleOnDispose(viewModel)
}

/** Registers the selected room with the notification service while it is selected. */
private fun observeNotifications(
    notifications: MatrixNotificationService?,
    roomId: String?,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // With no service this does nothing. A null room id, meaning nothing is selected, is written
    // as is.
    notifications?.contactCenterRoom = roomId
    return NotificationRoomOnDispose(notifications)
}

/** Lets the notification service decide which mentions reach the view model. */
private fun observeWorkspace(
    viewModel: AiccRoomsVM,
    notifications: MatrixNotificationService?,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    // Without a notification service the gate is set to null. With one, the service decides which
    // mentions reach the view model.
    viewModel.setMentionGate(notifications?.let { ClaimContactCenterMentionRef(it) })
    return MentionGateOnDispose(viewModel)
}

@Composable
fun AiccRoomsWorkspace(
    modifier: Modifier = Modifier,
    viewModel: AiccRoomsVM = koinViewModel(),
) {
    // The State object itself is kept and passed down to the body, while uiState is a delegated
    // read used for the derived values in this function.
    val roomsState = viewModel.state.collectAsState()
    val uiState by roomsState
    // Keyed on the view model, so a different view model instance unregisters the old one and
    // registers the new one.
    DisposableEffect(viewModel) { observeViewModel(viewModel, this) }

    // Foreground new-message notifications; the service is only available when
    // [AppFeature.ROOMS] is enabled, otherwise there is no receiver.
    val notifications = if (AppFeatures.contains(AppFeature.ROOMS)) koinInject<MatrixNotificationService>() else null
    // Keyed on the selected room id, so every change of selection disposes the previous
    // registration before the new room id is written.
    DisposableEffect(notifications, uiState.selection?.roomId) {
        observeNotifications(notifications, uiState.selection?.roomId, this)
    }
    // The mention gate is replaced whenever the view model or the availability of the service
    // changes.
    DisposableEffect(viewModel, notifications) { observeWorkspace(viewModel, notifications, this) }

    // The app's responsive tier, fed into the shared shell.
    val layout = LocalWindowLayout.current

    // Pane preferences, stored under the "cc." namespace and loaded once on creation.
    val scope = rememberCoroutineScope()
    // The repository comes from Koin, and the preferences wrapper below holds it together with
    // this composition's coroutine scope.
    val preferencesRepository = koinInject<BackofficeWorkspacePreferencesRepository>()
    // Keyed on the repository and the scope, so loadPanes runs once for each pair and not on every
    // recomposition. The literal "cc." is the key prefix for these preferences.
    val panePrefs = remember(preferencesRepository, scope) {
        WorkspacePanePreferences(preferencesRepository, scope, "cc.").apply { loadPanes() }
    }

    // The rail drawer (left): channel tabs + mode tabs + search + the room list.
    val shownNames = aiccShownRoomNames(uiState)
    // Rebuilt whenever the state or the shown-name map changes. The mapper returns the display
    // name when searching found one, otherwise the raw name.
    val view = remember(uiState, shownNames) {
        aiccRoomListView(uiState) { name -> shownNames[name] ?: name }
    }
    // The operator label and the language code are both keys for the cards, so switching the app
    // language re-derives them.
    val operatorName = stringResource(Res.string.aicc_rooms_operator)
    val language = LocalAppLanguage.current.code
    // Memoized on the view so a recomposition of the workspace body alone doesn't re-derive
    // an identical set.
    val aiccCards = remember(view, operatorName, language) {
        // The cards are built from the rooms the view shows, with the viewer, channel and modes
        // taken from the same view.
        aiccRoomCards(
            rooms = view.shown,
            viewer = view.viewer,
            operatorName = operatorName,
            channel = view.channel,
            modes = view.modes,
            language = language,
        )
    }
    // Focus targets for the left-pane search and the room list.
    val searchFocusRequester = remember { FocusRequester() }
    // Created once per composition and shared by the list pane and the workspace key handler,
    // which moves focus between search and list.
    val listFocusRequester = remember { FocusRequester() }
    // Local UI state. Only the filter action sets it to true, and both dialog callbacks reset it.
    var filtersOpen by remember { mutableStateOf(false) }
    // Remembered per view model, so the action object stays stable across recompositions. The
    // filter lambda writes through the delegated filtersOpen state.
    val actions = remember(viewModel) {
        // onOpenRoom selects a room without a contragent, while onContragent passes one, so the
        // same room can be opened for a specific counterparty.
        AiccRoomListActions(
            onChannel = viewModel::setChannel,
            onToggleMode = viewModel::toggleMode,
            onQuery = viewModel::setQuery,
            onOpenFilters = { filtersOpen = true },
            onOpenRoom = { viewModel.selectRoom(it) },
            onSession = viewModel::selectSession,
            onContragent = { id, contragentId -> viewModel.selectRoom(id, contragentId) },
            onMore = viewModel::loadMore,
            onRetry = viewModel::retry,
            onChannelMode = viewModel::selectChannelMode,
        )
    }
    // Publish the open room to the shared artifact source.
    AiccStoriesRoomSource(uiState.selection, viewModel.openRoom)
    // Descendants that read LocalAiccEmailReplyDock get the slot that renders AiccEmailReplyDock.
    CompositionLocalProvider(
        LocalAiccEmailReplyDock provides aiccEmailReplyDockSlot,
    ) {
    // The State object is passed along rather than its value, so reads in the body subscribe the
    // body's own scopes.
    AiccRoomsWorkspaceContent(modifier, layout, view, aiccCards, actions,
        searchFocusRequester, listFocusRequester, viewModel, panePrefs, scope, roomsState)
    }

    // The tag filter dialog, bound to the view model's filter state.
    if (filtersOpen) {
        // The dialog starts from the view's current tags and shows per-tag counts. It is composed
        // only while filtersOpen is true.
        AiccRoomFiltersDialog(
            initialTags = view.tags,
            tags = view.tagOptions,
            tagCounts = view.tagCounts,
            onApply = remember(viewModel) {
                { tags: List<String> ->
                    viewModel.applyFilters(tags)
                    // Applying a tag selection also closes the dialog. onDismiss closes it without
                    // changing the tags.
                    filtersOpen = false
                }
            },
            onDismiss = { filtersOpen = false },
        )
    }
}

/**
 * Compact layout: a single full-screen pane — the room list when nothing is selected,
 * otherwise the chat below a header row. The AI-context panel opens full screen.
 */
@Composable
private fun CompactRooms(
    state: AiccRoomsState,
    view: AiccRoomListView,
    cards: List<AiccRoomCardData>,
    actions: AiccRoomListActions,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    openRoom: StateFlow<AiccOpenRoom?>,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
) {
    // Compact mode shows exactly one thing: the list, the context screen or the chat.
    val selection = state.selection
    // With no selection only the list pane is composed, and the function returns before any
    // per-room state is created.
    if (selection == null) {
        AiccRoomListPane(
            state, view, cards, actions, searchFocus, listFocus,
            modifier = Modifier.onPreviewKeyEvent { ev ->
                if (ev.type == KeyEventType.KeyDown && ev.key == Key.F5) {
                    // Only F5 key-down triggers a refresh, and returning true consumes the event.
                    // Key-up and every other key return false and pass through.
                    onRefresh()
                    true
                } else false
            },
        )
        return
    }
    // Keyed on the room id, so switching rooms always starts on the chat with the context closed.
    var contextOpen by remember(selection.roomId) { mutableStateOf(false) }
    // A pending stories ask for this room forces the context screen open. A null id leaves it as
    // it is.
    val storiesAsk = rememberAiccStoriesAskId(selection.roomId)
    LaunchedEffect(storiesAsk) { if (storiesAsk != null) contextOpen = true }
    // Seeded with the room's current relatedAsk, so only a later increase opens the context. For
    // example, opening a room at 2 records 2, and a later 3 opens the context and records 3.
    var relatedSeen by remember(selection.roomId) { mutableIntStateOf(selection.relatedAsk) }
    LaunchedEffect(selection.relatedAsk) {
        if (selection.relatedAsk > relatedSeen) {
            relatedSeen = selection.relatedAsk
            contextOpen = true
        }
    }
    // The context screen replaces the header and chat entirely, and its back action returns to the
    // chat.
    if (contextOpen) {
        // Collected only while the context is open, so the chat path pays nothing for it.
        val open by openRoom.collectAsState()
        AiccContextScreen(
            selection = selection,
            onBack = { contextOpen = false },
            modifier = Modifier.fillMaxSize(),
            sharedCard = aiccSharedCardOf(open, selection.roomId),
        )
        return
    }
    // The back label serves as both the button's content description and the visible header text.
    val back = stringResource(Res.string.aicc_rooms_chat_back)
    val contextTip = stringResource(Res.string.aicc_cc_expand_context)
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // onBack is the view model's closeRoom, which clears the selection and returns compact
            // mode to the list.
            HeaderIconButton(icon = BackofficeIcons.arrowBack, contentDescription = back, onClick = onBack)
            Text(
                back,
                modifier = Modifier.weight(1f),
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds14Medium.toTextStyle(),
            )
            // The info button is the manual way into the context screen, next to the automatic
            // triggers above.
            BackofficeTooltip(contextTip) {
                HeaderIconButton(
                    icon = BackofficeIcons.info,
                    contentDescription = contextTip,
                    onClick = { contextOpen = true },
                )
            }
        }
        // Keyed by room so each room gets its own chat pane state.
        key(selection.roomId) { SharedCardChatPane(selection, openRoom, Modifier.weight(1f).fillMaxWidth()) }
    }
}

/** Chat pane for [selection], showing the shared card of the currently open room. */
@Composable
private fun SharedCardChatPane(selection: AiccRoomSelection, openRoom: StateFlow<AiccOpenRoom?>, modifier: Modifier = Modifier) {
    // Collecting here recomposes only this pane when the open room changes. The shared card is
    // derived from whatever room is open at that moment, together with the selection's room id.
    val or = openRoom.collectAsState().value
    AiccChatPane(
        selection = selection,
        modifier = modifier,
        sharedCard = aiccSharedCardOf(or, selection.roomId),
    )
}

/**
 * Tiled rooms workspace: the room list column, the conversation panes and the
 * context column. Each side column can be resized, reset to its default width,
 * or collapsed to a narrow strip that reopens it.
 */
@Composable
private fun TiledRooms(
    viewModel: AiccRoomsVM,
    state: AiccRoomsState,
    view: AiccRoomListView,
    cards: List<AiccRoomCardData>,
    actions: AiccRoomListActions,
    panePrefs: WorkspacePanePreferences,
    layout: WindowLayout,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    scope: CoroutineScope,
) {
    // BoxWithConstraints provides maxWidth, which drives how many panes fit.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The width in dp, truncated to an Int. For example, 1279.6 dp becomes 1279.
        val available = maxWidth.value.toInt()
        val selection = state.selection
        val hasRoom = selection != null
        // Combines the window tier, the available width and the panes stored for this tier into
        // the effective pane layout.
        val panes = resolveWorkspacePanes(layout, available, panePrefs.panesFor(layout))
        val listSpec = WorkspacePanes.list
        // Not keyed, so an open overlay survives recompositions and changes of selection until it
        // is closed.
        val listOverlay = remember { mutableStateOf(false) }
        val contextOverlay = remember { mutableStateOf(false) }
        val contextLabel = "Context"
        val contextExpandLabel = "Show context"
        val listLabel = stringResource(Res.string.aicc_rooms_queue_title)
        // Built as a lambda and handed to the list column, so the layout menu renders inside the
        // list header with the current panes and overlay flags.
        val layoutMenu: @Composable () -> Unit = {
            tiledRoomsMenu(
                panePrefs.panesFor(layout), panes, panePrefs, layout, hasRoom, available,
                { label, anchor -> PaneTooltip(label, anchor) },
                listLabel, contextLabel, contextOverlay, listOverlay,
            )
        }
        // One tooltip wrapper shared by the strips, so they all render tooltips the same way.
        val paneTooltip: @Composable (String, @Composable () -> Unit) -> Unit = { label, anchor ->
            PaneTooltip(label, anchor)
        }
        // The same list column serves both the docked pane (false) and the overlay (true).
        val listColumn: @Composable (Boolean) -> Unit = { overlay ->
            AiccRoomListColumn(view, cards, state, actions, searchFocus, listFocus, overlay, layoutMenu)
        }
        // The context column reads the selection state and can close its own overlay through
        // contextOverlay.
        val contextPane: @Composable () -> Unit = {
            TiledRoomsSidePane(hasRoom, state, actions, listFocus, contextOverlay)
        }
        // Animates toward 1 while the context overlay is open and toward 0 when it closes. The
        // shell uses the fraction to slide the overlay.
        val contextFraction by animateFloatAsState(if (contextOverlay.value) 1f else 0f)
        // Workspace shortcuts on the root focus target: the preview handler sees keys before
        // focused children do, Escape closes an overlay only when they leave it.
        val rootFocus = remember { FocusRequester() }
        // True when the root or any of its children holds focus. The pointer handler reads it to
        // restore root focus after a click lands outside any focused child.
        val focusWithin = remember { mutableStateOf(false) }
        RootFocusRequestEffect(rootFocus)
        // The order of the modifiers matters. The preview handler sees keys before any focused
        // child, while the escape handler runs only after children decline the key. focusRequester
        // must come before focusable so the request targets this node.
        Box(
            Modifier
                .fillMaxSize()
                .onPreviewKeyEvent(WorkspaceKeyHandler(viewModel, hasRoom, view, selection, scope, searchFocus, panes, panePrefs, layout, listOverlay, contextOverlay, available))
                .onKeyEvent(OverlayEscapeHandler(listOverlay, contextOverlay))
                .focusRequester(rootFocus)
                .onFocusChanged { focusWithin.value = it.isFocused || it.hasFocus }
                .focusable()
                .pointerFocusHandler(focusWithin, rootFocus),
        ) {
        // The shell receives the docked, strip and overlay content for both side columns and
        // places them according to the resolved panes.
        TiledRoomsColumnShell(
            panes = panes,
            listOverlay = listOverlay.value,
            contextOverlay = contextOverlay.value,
            contextFraction = contextFraction,
            listOverlayContent = { listColumn(true) },
            listStrip = {
                AiccRoomListStrip(
                    view, cards, state.query, selection?.roomId,
                    { togglePane(panes, panePrefs, layout, contextOverlay, hasRoom, available, listOverlay, WorkspacePane.List) },
                    { searchFromAnywhere(scope, searchFocus, panes, panePrefs, layout, listOverlay) },
                    actions.onOpenRoom,
                    extra = { (view.channelCounts[view.channel] ?: view.rooms.size).takeIf { it > 0 }?.let { AiccCountBadge(it) } },
                )
            },
            contextStrip = {
                PaneStrip(
                    BackofficeIcons.Description,
                    contextLabel,
                    Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
                    contextExpandLabel,
                    0,
                    { showContext(hasRoom, layout, available, panePrefs, contextOverlay) },
                    paneTooltip = paneTooltip,
                )
            },
            onListWidth = { width ->
                panePrefs.updatePanes(layout) { it.copy(list = listSpec.clamp(width)) }
            },
            onResetList = { panePrefs.updatePanes(layout) { it.copy(list = listSpec.default) } },
            onContextWidth = { width ->
                panePrefs.updatePanes(layout) { it.copy(context = WorkspacePanes.context.clamp(width)) }
            },
            onResetContext = { panePrefs.updatePanes(layout) { it.copy(context = WorkspacePanes.context.default) } },
            list = { listColumn(false) },
            context = { contextPane() },
            main = {
                Box(Modifier.fillMaxSize()) {
                    // The chat grid fills the main area, and the tiled-mode notice is layered over
                    // it.
                    MultiChatGrid(
                        viewModel,
                        state,
                        actions,
                        layout,
                        panePrefs,
                        selection,
                        modifier = Modifier.fillMaxSize().padding(4.dp),
                    )
                    // In tiled mode the notice is anchored at the top centre of the main area. The
                    // outer body shows it only in compact mode, so it never appears twice.
                    state.notice?.let { notice ->
                        NoticeToast(
                            notice,
                            {
                                // Dismissal goes through the view model, which clears state.notice
                                // so the toast leaves composition.
                                viewModel.dismissNotice()
                            },
                            Modifier.align(Alignment.TopCenter).padding(12.dp),
                        )
                    }
                }
            },
        )
        }
    }
}

// Shows a notice text in a card that dismisses itself after a short delay.
@Composable
private fun NoticeToast(notice: AiccRoomsNotice, onDismiss: () -> Unit, modifier: Modifier = Modifier) {
	// Keyed on the notice serial, so a new notice restarts the 5555 ms timer while recompositions
	// of the same notice do not. If the toast leaves composition first, the coroutine is cancelled
	// and onDismiss is not called.
	LaunchedEffect(notice.serial) {
		delay(5_555L)
		onDismiss()
	}
	// The when covers both notice kinds with no else branch, so adding a kind to the enum makes
	// this expression fail to compile until the new kind is handled.
	val text = when (notice.kind) {
		AiccRoomsNoticeKind.ENTER_FAILED -> stringResource(Res.string.aicc_rooms_session_enter_failed)
		AiccRoomsNoticeKind.IDLE_EXITED -> stringResource(Res.string.aicc_rooms_idle_exited)
	}
	// The outer padding applies before the 420 dp width cap, and the shadow, clip and background
	// are drawn inside them. The inner padding sets the spacing around the text.
	Box(
		modifier = modifier
			.padding(16.dp)
			.widthIn(max = 420.dp)
			.shadow(6.dp, RoundedCornerShape(10.dp))
			.clip(RoundedCornerShape(10.dp))
			.background(SuperAppTheme.getCardSurface())
			.padding(horizontal = 16.dp, vertical = 12.dp),
		contentAlignment = Alignment.TopStart,
	) {
		// The text is chosen above from the notice kind.
		Text(
			text = text,
			color = SuperAppTheme.colors.textPrimary,
			style = TypographyTokens.ds14Regular.toTextStyle(),
		)
	}
}

// Lists session notices and mentions as toasts inside a column.
@Composable
private fun SessionNoticeToasts(
    notices: List<AiccSessionNotice>,
    mentions: List<AiccMentionNotice>,
    connectors: List<AiccConnectorBrief>?,
    roomName: (String) -> String?,
    onOpen: (AiccSessionNotice) -> Unit,
    onDismiss: (String) -> Unit,
    onOpenMention: (AiccMentionNotice) -> Unit,
    onDismissMention: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Labels for the known channel ids. Telegram is shown by name, and any other id falls back to
    // the raw channel string through the lambda below.
    val channelLabels = mapOf(
        "widget" to stringResource(Res.string.aicc_rooms_channel_widget),
        "email" to stringResource(Res.string.aicc_rooms_channel_email),
        "call" to stringResource(Res.string.aicc_rooms_channel_call),
        "telegram" to "Telegram",
    )
    // The labels are resolved once per composition and shared by every toast in the loop.
    val clientLabel = stringResource(Res.string.aicc_rooms_notify_client)
    val colleagueLabel = stringResource(Res.string.aicc_rooms_notify_colleague)
    val anotherRoomLabel = stringResource(Res.string.aicc_rooms_notify_mention_room)
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.End,
    ) {
        // Keyed by the notice key, so each toast keeps its own timer state when notices are added
        // or removed around it.
        notices.forEach { notice ->
            key(notice.key) {
                // Null connectors or a missing id give a null connector, and then both the
                // connector name and the connector channel are null.
                val connector = connectors?.firstOrNull { it.id == notice.connectorId }
                // The participant label is converted to a server display name before it is
                // formatted.
                val text = AiccSessionNotices.noticeText(
                    participantKey = notice.participantKey,
                    connectorName = connector?.name,
                    participantLabel = notice.participantLabel?.let { aiccServerName(it) },
                    channelLabel = remember(channelLabels) { { channel: String -> channelLabels[channel] ?: channel } },
                    client = clientLabel,
                )
                // The title is the call title for CALL notices and the text title for every other
                // kind.
                SessionNoticeToast(
                    key = notice.key,
                    title = stringResource(
                        if (notice.kind == AiccSessionNoticeKind.CALL) Res.string.aicc_rooms_notify_call
                        else Res.string.aicc_rooms_notify_text,
                    ),
                    text = text,
                    channel = AiccSessionNotices.noticeChannel(notice, connector?.channel),
                    onOpen = { onOpen(notice) },
                    onDismiss = { onDismiss(notice.key) },
                )
            }
        }
        // A mention toast names who mentioned you and where: the client's room or another room.
        mentions.forEach { mention ->
            key("mention:${mention.key}") {
                // Falls back to the generic colleague label when the author's name is unknown.
                val author = mention.byName?.let { aiccServerName(it) } ?: colleagueLabel
                // An empty room name counts as missing. For example, a room whose name is "" shows
                // the generic "another room" label.
                val where = roomName(mention.roomId)?.takeIf { it.isNotEmpty() }?.let { aiccServerName(it) } ?: anotherRoomLabel
                // The key is prefixed with "mention:" so a mention and a session notice that share
                // a key still get separate toast state.
                SessionNoticeToast(
                    key = "mention:${mention.key}",
                    title = stringResource(Res.string.aicc_rooms_notify_mention, author),
                    text = where,
                    channel = null,
                    onOpen = { onOpenMention(mention) },
                    onDismiss = { onDismissMention(mention.key) },
                )
            }
        }
    }
}

/**
 * The starting countdown for each session toast, 7 seconds.
 */
private const val SESSION_NOTICE_AUTO_HIDE_MS = 7_000L

/**
 * Room session notice rendered as a lightweight toast. It dismisses itself after a timer
 * that pauses while the card is hovered or focused.
 */
@Composable
private fun SessionNoticeToast(
    key: String,
    title: String,
    text: String,
    channel: String?,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
) {
    // One interaction source is shared by hoverable and clickable, so hover state comes from the
    // same stream that the click uses.
    val interactionSource = remember { MutableInteractionSource() }
    val isHovered by interactionSource.collectIsHoveredAsState()
    var isFocused by remember { mutableStateOf(false) }
    // Keyed on the notice key, so a toast that gets a new key restarts from the full 7000 ms.
    var remaining by remember(key) { mutableLongStateOf(SESSION_NOTICE_AUTO_HIDE_MS) }
    // Hover or focus pauses the countdown.
    val isPaused = isHovered || isFocused

    // A change in the pause state cancels the running coroutine, and its finally block saves the
    // unused time. For example, hovering after 3000 ms leaves 4000 ms, and leaving the card waits
    // only those 4000 ms.
    LaunchedEffect(key, isPaused) {
        if (isPaused) return@LaunchedEffect
        val mark = TimeSource.Monotonic.markNow()
        try {
            delay(remaining)
            // After a full wait, dismissal happens first, and the finally block then sets
            // remaining to about zero.
            onDismiss()
        } finally {
            // Keep the unused time so the timer resumes where it stopped.
            remaining = (remaining - mark.elapsedNow().inWholeMilliseconds).coerceAtLeast(0L)
        }
    }

    val shape = RoundedCornerShape(8.dp)
    // Clicking anywhere on the card dismisses it without a ripple, while the "open" text below has
    // its own click that opens the notice.
    Column(
        modifier = Modifier
            .width(260.dp)
            .shadow(elevation = 6.dp, shape = shape)
            .clip(shape)
            .background(SuperAppTheme.cardSurface)
            .border(1.dp, SESSION_NOTICE_BORDER, shape)
            .hoverable(interactionSource = interactionSource)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onDismiss,
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The channel glyph appears only when a channel is known. Mention toasts always pass
            // null.
            if (channel != null) AiccChannelGlyph(channel, size = 16.dp)
            Text(
                text = title,
                color = SuperAppTheme.colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold),
            )
        }
        // The body text has no line limit, unlike the single-line title.
        Text(
            text,
            color = SuperAppTheme.colors.textPrimary,
            style = TextStyle(fontSize = 13.sp),
        )
        // A separate clickable text, so opening the notice is distinct from the card's
        // dismiss-on-click.
        val openLabel = stringResource(Res.string.aicc_rooms_notify_open)
        Text(
            openLabel,
            modifier = Modifier
                .padding(top = 4.dp)
                .clip(RoundedCornerShape(4.dp))
                .clickable(role = Role.Button, onClick = onOpen),
            color = SuperAppTheme.elementBrand,
            style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium),
        )
    }
}

// Workspace body: compact or tiled rooms on the theme background, with the notice
// toast and the session/mention toasts layered on top.
@Composable
private fun AiccRoomsWorkspaceContent(
    modifier: Modifier,
    layout: WindowLayout,
    view: AiccRoomListView,
    cards: List<AiccRoomCardData>,
    actions: AiccRoomListActions,
    searchFocus: FocusRequester,
    listFocus: FocusRequester,
    viewModel: AiccRoomsVM,
    panePrefs: WorkspacePanePreferences,
    scope: CoroutineScope,
    roomsState: State<AiccRoomsState>,
) {
    // The background fills the whole workspace, and everything else is drawn over it.
    Box(
        modifier = modifier.fillMaxSize().background(SuperAppTheme.colors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // Compact uses the single-pane flow. Every other window tier uses the tiled layout.
        if (layout == WindowLayout.Compact) {
            // The open-room flow is passed so compact mode can build the shared card for the
            // selected room.
            val roomOpen = viewModel.openRoom
            CompactRooms(
                state = aiccRoomsWorkspaceState(roomsState),
                view = view,
                cards = cards,
                actions = actions,
                searchFocus = searchFocus,
                listFocus = listFocus,
                openRoom = roomOpen,
                onBack = remember(viewModel) {
                    // The method reference is remembered per view model, which keeps the callback
                    // instance stable across recompositions.
                    viewModel::closeRoom
                },
                onRefresh = remember(viewModel) {
                    // Remembered the same way. This callback backs the F5 refresh on the compact
                    // list.
                    viewModel::refresh
                },
            )
        } else {
            // Tiled mode gets the scope and pane preferences for resizing and persisting pane
            // widths.
            TiledRooms(
                viewModel = viewModel,
                state = aiccRoomsWorkspaceState(roomsState),
                view = view,
                cards = cards,
                actions = actions,
                panePrefs = panePrefs,
                layout = layout,
                searchFocus = searchFocus,
                listFocus = listFocus,
                scope = scope,
            )
        }
        // The state read here subscribes the body, so a new or cleared notice recomposes it.
        val notice = aiccRoomsWorkspaceState(roomsState).notice
        // Only compact mode shows the notice here, at the bottom. Tiled mode renders its own copy
        // inside the main area.
        if (notice != null && layout == WindowLayout.Compact) {
            val onNoticeDismiss = remember(viewModel) {
                viewModel::dismissNotice
            }
            NoticeToast(notice = notice, onDismiss = onNoticeDismiss, modifier = Modifier.align(Alignment.BottomCenter))
        }
        // Session notices, mention notices and connectors are read on every recomposition of the
        // body.
        val sessionNotices = aiccRoomsWorkspaceState(roomsState).sessionNotices
        val mentionNotices = aiccRoomsWorkspaceState(roomsState).mentionNotices
        val connectors = aiccRoomsWorkspaceState(roomsState).connectors
        // The toast column is composed only when at least one session or mention notice exists.
        if (sessionNotices.isNotEmpty() || mentionNotices.isNotEmpty()) {
            // Reads roomsState.value when called, not when created, so the lambda always looks
            // names up in the latest room list without being recreated.
            val onRoomId = remember(roomsState) {
                { roomId: String -> aiccListedRoom(roomsState.value, roomId)?.clientName }
            }
            val onSessionOpen = remember(viewModel) {
                viewModel::openSessionNotice
            }
            val onSessionDismiss = remember(viewModel) {
                viewModel::dismissSessionNotice
            }
            val onMentionOpen = remember(viewModel) {
                viewModel::openMentionNotice
            }
            val onMentionDismiss = remember(viewModel) {
                viewModel::dismissMentionNotice
            }
            // Anchored at the top end and aligned to the end, so toasts stack down the right edge.
            SessionNoticeToasts(
                notices = sessionNotices,
                mentions = mentionNotices,
                connectors = connectors,
                roomName = onRoomId,
                onOpen = onSessionOpen,
                onDismiss = onSessionDismiss,
                onOpenMention = onMentionOpen,
                onDismissMention = onMentionDismiss,
                modifier = Modifier.align(Alignment.TopEnd),
            )
        }
    }
}

/**
 * Reading State.value inside a composable subscribes the calling scope to later state changes.
 */
private fun aiccRoomsWorkspaceState(state: State<AiccRoomsState>): AiccRoomsState = state.value
