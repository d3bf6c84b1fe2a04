/*
 * Shows the messages of one dialog from the shared DialogsVM state and picks what to draw from its
 * messages loading state. On entry it sends ScreenStarted once, then requests messages whenever a
 * non-blank dialogId arrives. A blank id sends no load and shows the dialogs-empty text unless the
 * state is LOADED.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultHeader
import com.norravan.softphone.core_ui.views.DefaultScreen

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.dialogs_detail_no_messages
import torbeto.composeapp.generated.resources.dialogs_detail_screen_header
import torbeto.composeapp.generated.resources.dialogs_screen_empty

import org.jetbrains.compose.resources.stringResource

/**
 * onNavigateUp is passed unchanged to DefaultHeader as its back action.
 */
@Composable
fun DialogDetailScreen(
    dialogId: String,
    vm: DialogsVM,
    onNavigateUp: () -> Boolean,
) {
    // Reading viewState.value inside the lambdas below makes them recompose on each state change;
    // collection pauses while the lifecycle is below STARTED.
    val viewState = vm.state.collectAsStateWithLifecycle()

    // The Unit key runs this once per entry into composition, so leaving and re-entering
    // composition sends ScreenStarted again.
    DisposableEffect(Unit) {
        vm.obtainEvent(DialogsVMEvents.ScreenStarted)
        onDispose { }
    }

    // Keyed on dialogId, this relaunches when the id changes and cancels the previous block; a
    // blank id sends nothing, so the VM keeps its earlier loading state.
    LaunchedEffect(dialogId) {
        if (dialogId.isNotBlank()) {
            vm.obtainEvent(DialogsVMEvents.LoadMessages(dialogId))
        }
    }

    // The full-screen loader depends only on LOADING, even when old messages are still in the
    // state.
    DefaultScreen(
        isScreenLoading = viewState.value.messagesLoadingState == LoadingStates.LOADING,
        header = {
            DefaultHeader(
                stringResource(
                    resource = Res.string.dialogs_detail_screen_header
                ),
                true,
                onNavigateUp,
                isDarkTheme = LocalIsDarkTheme.current
            )
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Theme.colors.primaryBackgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                // The loader for this case is drawn by DefaultScreen through isScreenLoading, so the
                // box stays empty here.
                if (viewState.value.messagesLoadingState == LoadingStates.LOADING && viewState.value.messages.isEmpty()) {
                    // default screen loader
                } else if (viewState.value.messagesLoadingState == LoadingStates.LOADED) {
                    // LOADED with an empty list shows the no-messages text instead of an empty
                    // list.
                    if (viewState.value.messages.isEmpty()) {
                        Text(
                            stringResource(resource = Res.string.dialogs_detail_no_messages),
                            modifier = Modifier.fillMaxSize()
                                .padding(Defaults.primaryScreenHorizontalPadding),
                            style = Theme.typography.regular16,
                            color = Theme.colors.primaryTextColor
                        )
                    } else {
                        // spacedBy adds 16dp between entries, so the first message sits 16dp
                        // (spacer) + 16dp (gap) = 32dp from the top, and the same below the last.
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            item { Spacer(Modifier.size(16.dp)) }
                            items(viewState.value.messages) { }
                            item { Spacer(Modifier.size(16.dp)) }
                        }
                    }
                } else {
                    // Any state other than LOADED lands here, including LOADING with non-empty
                    // messages; for a non-blank id the box then stays empty behind the loader.
                    if (dialogId.isBlank()) {
                        Text(
                            stringResource(resource = Res.string.dialogs_screen_empty),
                            modifier = Modifier.fillMaxSize()
                                .padding(Defaults.primaryScreenHorizontalPadding),
                            style = Theme.typography.regular16,
                            color = Theme.colors.primaryTextColor
                        )
                    }
                }
            }
        }
    )
}
