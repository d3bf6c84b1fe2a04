package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.kmp.LocalAppLanguage
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccEmailReplyRequested
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.LocalAiccEmailReplyDock
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.LocalWindowLayout
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_rooms_operator
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

// Email reply dock slot provided to the room panes of this workspace.
private val aiccEmailReplyDockSlot: @Composable (AiccEmailReplyRequested, Modifier) -> Unit =
    { request, modifier -> AiccEmailReplyDock(request, modifier) }

/**
 * Contact Center "Rooms" workspace. Wires the view model, foreground notifications, pane
 * preferences, the room list and the tag filter dialog around the workspace body.
 */
@Composable
fun AiccRoomsWorkspace(
    modifier: Modifier = Modifier,
    viewModel: AiccRoomsVM = koinViewModel(),
) {
    val uiState by viewModel.state.collectAsState()
    // A different view model instance disposes the old observer before observing the new one.
    DisposableEffect(viewModel) { observeViewModel(viewModel, this) }

    // Foreground new-message notifications; the service is only available when
    // [AppFeature.ROOMS] is enabled, otherwise there is no receiver.
    val notifications = if (AppFeature.ROOMS in AppFeatures) koinInject<MatrixNotificationService>() else null
    // Keyed on the selected room id, so the observer is disposed and restarted with the new id on
    // every selection change; the id is null while no room is selected, and notifications is null
    // when the feature is off.
    DisposableEffect(notifications, uiState.selection?.roomId) {
        observeNotifications(notifications, uiState.selection?.roomId, this)
    }
    // Restarts if either the view model or the notification service changes.
    DisposableEffect(viewModel, notifications) { observeWorkspace(viewModel, notifications, this) }

    // The app's responsive tier, fed into the shared shell.
    val layout = LocalWindowLayout.current

    // Pane preferences, stored under the "cc." namespace and loaded once on creation.
    val scope = rememberCoroutineScope()
    val preferencesRepository = koinInject<BackofficeWorkspacePreferencesRepository>()
    val panePrefs = remember(preferencesRepository, scope) {
        // A new repository or scope creates a fresh preferences instance and loads the panes
        // again.
        WorkspacePanePreferences(preferencesRepository, scope, "cc.").apply { loadPanes() }
    }

    // The rail drawer (left): channel tabs + mode tabs + search + the room list.
    val shownNames = aiccShownRoomNames(uiState)
    // Rebuilt on every state change. A room with no entry in shownNames falls back to its raw
    // name.
    val view = remember(uiState, shownNames) {
        aiccRoomListView(uiState) { name -> shownNames[name] ?: name }
    }
    val operatorName = stringResource(Res.string.aicc_rooms_operator)
    // Part of the card key, so switching the app language rebuilds the cards.
    val language = LocalAppLanguage.current.code
    // Memoized on the view so a recomposition of the workspace body alone doesn't re-derive
    // an identical set.
    val aiccCards = remember(view, operatorName, language) {
        aiccRoomCards(
            shown = view.shown,
            viewerUserId = view.viewer,
            operatorDisplayName = operatorName,
            channel = view.channel,
            modes = view.modes,
            language = language,
        )
    }
    // Focus targets for the left-pane search and the room list.
    val searchFocusRequester = remember { FocusRequester() }
    val listFocusRequester = remember { FocusRequester() }
    var filtersOpen by remember { mutableStateOf(false) }
    // Remembered per view model only. openFilters writes through the filtersOpen state, so it
    // keeps working across recompositions without being rebuilt.
    val actions = remember(viewModel) {
        AiccRoomListActions(
            setChannel = viewModel::setChannel,
            toggleMode = viewModel::toggleMode,
            setQuery = viewModel::setQuery,
            openFilters = { filtersOpen = true },
            selectRoom = { onRoomSelected(viewModel, it) },
            selectSession = viewModel::selectSession,
            selectRoomByChannel = { channel, id -> onRoomPicked(viewModel, channel, id) },
            fetchMore = viewModel::loadMore,
            retryLoading = viewModel::retry,
            selectChannelMode = viewModel::selectChannelMode,
        )
    }
    // Publish the open room to the shared artifact source.
    AiccStoriesRoomSource(uiState.selection, viewModel.openRoom)
    // The slot is a top-level value, so the same lambda instance is provided on every
    // recomposition.
    CompositionLocalProvider(
        LocalAiccEmailReplyDock provides aiccEmailReplyDockSlot,
    ) {
    AiccRoomsWorkspaceContent(modifier, layout, view, aiccCards, actions,
        searchFocusRequester, listFocusRequester, viewModel, panePrefs, scope, uiState)
    }

    // The tag filter dialog, bound to the view model's filter state.
    if (filtersOpen) {
        AiccRoomFiltersDialog(
            selected = view.tags,
            availableTags = view.tagOptions,
            tagCounts = view.tagCounts,
            onSelectionChanged = remember(viewModel) {
                { tags: List<String> ->
                    viewModel.setTags(tags)
                    // Applying a tag selection also closes the dialog. onDone closes it without
                    // changing the tags.
                    filtersOpen = false
                }
            },
            onDone = { filtersOpen = false },
        )
    }
}
