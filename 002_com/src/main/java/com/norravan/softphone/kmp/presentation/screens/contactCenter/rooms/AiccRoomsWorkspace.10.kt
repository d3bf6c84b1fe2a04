package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNoticeScope
import com.norravan.softphone.kmp.presentation.views.workspace.WorkspacePanePreferences
import com.norravan.superapp.designsystem.adaptive.WindowLayout
import org.koin.compose.koinInject

@Composable
fun AiccRoomsWorkspace(
    modifier: Modifier = Modifier,
    canLoadMore: Boolean = true,
    allowBulkActions: Boolean = true,
) {
    val viewModel = koinVM<AiccRoomsVM>()
    val layout = LocalWindowLayout.current
    val scope = rememberCoroutineScope()
    val state = viewModel.state.collectAsStateWithLifecycle()
    val panePrefs = rememberAiccRoomsPanePreferences()
    // Search focus is hoisted here so Ctrl+F can move focus to the search field.
    val searchFocus = remember { FocusRequester() }
    val listFocus = remember { FocusRequester() }
    val filtersOpen = remember { mutableStateOf(false) }

    // Marks the rooms list visible while this screen is composed and hidden on leave. Leaving also
    // drops the mention gate, so the view model keeps no reference into the notification service.
    DisposableEffect(viewModel) {
        viewModel.roomsVisible(true)
        onDispose {
            viewModel.roomsVisible(false)
            viewModel.setMentionGate(null)
        }
    }
    val notifications = get<MatrixNotificationService?>()
    val openRoomId = state.value.openRoomId
    // Keyed on openRoomId, so each room change first clears the old room (onDispose sets null) and
    // then registers the new one. Leaving the screen leaves no room registered.
    DisposableEffect(notifications, openRoomId) {
        notifications?.setContactCenterRoom(openRoomId)
        onDispose { notifications?.setContactCenterRoom(null) }
    }
    // Let the notification service decide which mentions reach the view model.
    DisposableEffect(viewModel, notifications) {
        // With no notification service the gate is null. Changing either key clears the gate
        // before the new one is set.
        viewModel.setMentionGate(notifications?.let { it::isMentioned })
        onDispose { viewModel.setMentionGate(null) }
    }

    val shownNames = state.value.shownNames
    val view = AiccRoomListView(
        query = state.value.query,
        timeFilter = state.value.timeFilter,
        activeSettings = state.value.activeSettings,
        queryVisible = state.value.queryVisible,
        timeVisible = state.value.timeVisible,
        roomsCount = state.value.rooms.size,
        allowBulkActions = allowBulkActions,
        searchFocus = searchFocus,
        listFocus = listFocus,
        showAnalyticsButton = layout is WindowLayout.ExpandedBase ||
            layout is WindowLayout.ExpandedFull,
    )
    val actions = AiccRoomListActions(
        setQuery = viewModel::setQuery,
        setTimeFilter = viewModel::setTimeFilter,
        applySettings = viewModel::applyFilters,
        toggleQueryVisible = viewModel::toggleQueryVisible,
        toggleTimeVisible = viewModel::toggleTimeVisible,
        refresh = viewModel::refresh,
        loadNextPage = { viewModel.loadNextPage() },
        enterRoom = { roomId -> viewModel.enterRoom(roomId) },
        enterContragentRoom = { roomId, contragentId -> viewModel.enterRoom(roomId, contragentId) },
        canLoadMore = { canLoadMore },
        isSilent = viewModel::isSilent,
        isFavorite = viewModel::isFavorite,
        favoritesMode = state.value.favoritesMode,
        selectionActive = state.value.selectionActive,
        selectedIds = state.value.selectedIds,
        hiddenIds = state.value.hiddenIds,
        alarmRoomIds = state.value.alarmRoomIds,
        shownName = { shownNames[it] ?: it },
        toggleFavoritesMode = viewModel::toggleFavoritesMode,
        toggleSelection = viewModel::toggleSelection,
        selectAll = viewModel::selectAll,
        clearSelection = viewModel::clearSelection,
        hideSelected = viewModel::hideSelected,
        disableNotifications = { ids -> viewModel.disableNotifications(ids) },
        restoreSounds = { ids -> viewModel.restoreNotifications(ids) },
        getFiltersOpen = { filtersOpen.value },
        setFiltersOpen = { filtersOpen.value = it },
    )
    val cards = viewModel.cards(state.value.rooms)
    WorkspaceActions(
        ctrlF = { searchFocus.requestFocus() },
        ctrlR = if (state.value.activeSettings) viewModel::applyFilters else viewModel::refresh,
    )
    MatrixCopyNoticeScope {
        AiccRoomsWorkspaceTheme(modifier) {
            // Full and base expanded layouts get the pane preferences and scope. Every other
            // layout falls back to the compact workspace.
            when (layout) {
                is WindowLayout.ExpandedFull -> AiccRoomsFullWorkspace(view, cards, actions, panePrefs, scope)
                is WindowLayout.ExpandedBase -> AiccRoomsExpandedWorkspace(view, cards, actions, panePrefs, scope)
                else -> AiccRoomsCompactWorkspace(view, cards, actions)
            }
        }
    }
}

@Composable
private fun AiccRoomsWorkspaceTheme(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    val isDarkTheme = LocalIsDarkTheme.current
    val appColors = LocalAppColors.current
    val baseScheme = if (isDarkTheme) darkColorScheme() else lightColorScheme()
    // The baseScheme choice depends only on isDarkTheme, so keying on isDarkTheme and appColors is
    // enough to rebuild the scheme when either changes.
    val colorScheme = remember(isDarkTheme, appColors) {
        baseScheme.copy(
            surface = appColors.pageBg,
            surfaceContainer = appColors.pageBg,
            surfaceContainerLow = appColors.cardBg,
            surfaceContainerLowest = appColors.inputBg,
            surfaceVariant = appColors.cardBg,
            surfaceContainerHigh = appColors.cardBg,
            surfaceContainerHighest = appColors.inputBg,
            background = appColors.pageBg,
            outline = appColors.borderStrong,
            outlineVariant = appColors.borderLight,
        )
    }

    // The page background is painted behind MaterialTheme so gaps between themed surfaces match
    // pageBg.
    Box(
        modifier = modifier.fillMaxSize().background(appColors.pageBg),
        content = {
            MaterialTheme(colorScheme = colorScheme, content = content)
        },
    )
}

@Composable
internal fun rememberAiccRoomsPanePreferences(): WorkspacePanePreferences {
    val panePrefs = koinInject<WorkspacePanePreferences>()
    val paneLabels = rememberWorkspacePaneLabels()
    val workspace = LocalFeatureChrome.current
        .workspaceFor(FEATURE_AICC_ROOMS, paneLabels)
    // remember runs the registration only when panePrefs or the workspace panes change, not on
    // every recomposition. The true value is never read.
    remember(panePrefs, workspace) {
        panePrefs.registerPanelOrder(FEATURE_AICC_ROOMS, workspace.panes)
        true
    }
    return panePrefs
}

/**
 * getOrPut creates and starts polling only on the first ask for a roomId. Later asks return the
 * existing thread unchanged, even with a different roomTitle.
 */
private fun AiccStoriesAskStore.ask(
    roomId: String,
    roomTitle: String,
    lastEventId: String?,
): AiccStoriesThread = asks.getOrPut(roomId) { AiccStoriesThread(roomId, roomTitle).also(::startPolling) }
