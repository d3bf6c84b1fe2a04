/*
 * Compose screens for a contact-center dialog list and a single dialog thread, both driven by the
 * state flow of BackOfficeDialogsVM. Each screen collects that state and maps it to a UI model
 * through toContactCenterUi or toThreadUi, using a clock that ticks once a minute and the system
 * time zone. User actions are passed down as callbacks that call back into the VM. Both screens
 * call screenStarted on entry and screenStopped on disposal, and the detail screen also loads
 * messages on entry and clears them on exit.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignEnabled
import com.norravan.softphone.core_ui.composition.LocalUpdatedDesignLayoutInfo
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import kotlinx.coroutines.delay
import kotlinx.datetime.TimeZone
import kotlin.time.Clock

@Composable
fun rememberContactCenterNow(): Long {
    // Starts at the current time, then replaces the value every NOW_TICK_MS. The loop ends when
    // the producer coroutine is cancelled as the caller leaves composition.
    val now by produceState(
        initialValue = Clock.System.now().toEpochMilliseconds(),
    ) {
        while (true) {
            delay(NOW_TICK_MS)
            value = Clock.System.now().toEpochMilliseconds()
        }
    }
    return now
}

@Suppress("UNUSED_PARAMETER")
@Composable
fun BackOfficeDialogsScreen(
    vm: BackOfficeDialogsVM,
    onNavigateToDialog: (dialogId: Long) -> Unit,
    onClose: (() -> Unit)?,
    asContactCenter: Boolean = false,
    selectedDialogId: Long? = null,
    showBack: Boolean = true,
    modifier: Modifier = Modifier,
) {
    val screenState by vm.state.collectAsStateWithLifecycle()
    val now = rememberContactCenterNow()
    val timeZone = remember { TimeZone.currentSystemDefault() }
    // Keyed on both state and now, so the UI model is rebuilt on every VM emission and on every
    // minute tick.
    val ui = remember(screenState, now) { screenState.toContactCenterUi(now, timeZone) }

    // If vm changes, onDispose stops the old VM before the new one is started, keeping start and
    // stop calls paired.
    DisposableEffect(vm) {
        vm.screenStarted()
        onDispose {
            vm.screenStopped()
        }
    }

    // The lambdas read vm.state.value when called rather than the captured screenState, so they
    // see current data even though they are remembered.
    val actions = remember(vm, onNavigateToDialog) {
        ContactCenterListActions(
            onSelectTab = { tab -> vm.selectCategory(tab.toCategory()) },
            onRefresh = { vm.refresh() },
            onLoadMore = { tab ->
                if (vm.state.value.selectedCategory == tab.toCategory()) {
                    // A load-more request from a tab that is not the currently selected category
                    // is dropped, so paging only extends the visible list.
                    vm.loadNextPage()
                }
            },
            onTake = { id -> vm.takeDialog(id) },
            onOpenThread = { id -> onNavigateToDialog(id) },
            onRetryConnection = { vm.retryConnection() },
            onSearchChange = { vm.setSearchQuery(it) },
        )
    }
    val layoutInfo = LocalUpdatedDesignLayoutInfo.current
    // With the updated layout enabled, its clearance is used. With only the design flag set, the
    // navigation bar inset is used. Otherwise no padding is added.
    val bottomInset = when {
        layoutInfo.isEnabled -> updatedDesignBottomClearance()
        LocalUpdatedDesignEnabled.current -> {
            WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        }
        else -> 0.dp
    }
    ContactCenterListContent(
        state = ui,
        bottomInsetDp = bottomInset,
        currentTab = screenState.selectedCategory.toTab(),
        connectionState = screenState.connectionState,
        actions = actions,
        onBack = if (showBack) onClose else null,
        modifier = modifier,
        selectedRowId = selectedDialogId,
        query = screenState.searchQuery,
        isLoading = screenState.isLoading,
    )
}

@Composable
fun BackOfficeDialogDetailScreen(
    dialogId: Long,
    vm: BackOfficeDialogsVM,
    onNavigateBack: () -> Boolean,
    showBack: Boolean = true,
    modifier: Modifier = Modifier,
) {
    val screenState by vm.state.collectAsStateWithLifecycle()
    val now = rememberContactCenterNow()
    val timeZone = remember { TimeZone.currentSystemDefault() }
    val thread = remember(screenState, dialogId, now) {
        screenState.toThreadUi(dialogId, now, timeZone)
    }

    // Survives configuration changes for the same dialog and resets to empty when dialogId
    // changes.
    var draft by rememberSaveable(dialogId) { mutableStateOf("") }
    // Captures the send version at entry, so an earlier successful send does not wipe the new
    // draft.
    val lastSuccessVersion = remember(dialogId) { mutableStateOf(screenState.sendSuccessVersion) }

    val row = screenState.findDialog(dialogId)
    val state = row?.first?.state
    // When the dialog is not found, state is null and the null-safe equals returns false, so
    // writing is disabled.
    val canWrite = state.equals("ON_OPERATOR", ignoreCase = true)

    // A dialogId change clears the old messages and stops the VM, then starts it again and loads
    // the new dialog.
    DisposableEffect(vm, dialogId) {
        vm.screenStarted()
        vm.loadMessages(dialogId)
        onDispose {
            vm.clearMessages()
            vm.screenStopped()
        }
    }

    // Clear the draft once a new send has succeeded
    LaunchedEffect(screenState.sendSuccessVersion) {
        // The effect also runs on first composition, when the version still equals the captured
        // one, so the draft is kept then.
        if (screenState.sendSuccessVersion != lastSuccessVersion.value) {
            draft = ""
            lastSuccessVersion.value = screenState.sendSuccessVersion
        }
    }

    ContactCenterThreadContent(
        thread = thread,
        draft = draft,
        canWrite = canWrite,
        actions = ContactCenterThreadActions(
            onDraftChange = { draft = it },
            onSend = { vm.sendMessage(dialogId, draft) },
            onTake = { vm.takeDialog(dialogId) },
            onRetry = { vm.loadMessages(dialogId) },
            onBack = if (showBack) { { onNavigateBack() } } else null,
        ),
        modifier = modifier,
    )
}

/**
 * One minute, in milliseconds.
 */
private const val NOW_TICK_MS = 60_000L
