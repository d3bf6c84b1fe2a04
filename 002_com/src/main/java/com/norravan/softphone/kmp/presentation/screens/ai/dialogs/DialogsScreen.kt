/*
 * Shows a paged list of dialogs driven by the state flow of DialogsVM, which decides every branch
 * drawn. The screen reports its start and stop to the view model, asks for initialization while
 * initState is DEFAULT or NEED_UPDATE, and requests further pages when the list is scrolled near
 * its end. Depending on state it draws an empty-state message, the list with an optional bottom
 * spinner, or a server error whose retry sends ResetInit. A card click passes the dialog id upward
 * as a string.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultHeader
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.core_ui.views.ServerError
import com.norravan.softphone.kmp.presentation.screens.ai.dialogs.views.DialogCard

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.dialogs_screen_empty
import torbeto.composeapp.generated.resources.dialogs_screen_header

import org.jetbrains.compose.resources.stringResource

/**
 * onDialogClick defaults to a no-op. The header back action calls onNavigateUp and returns true.
 */
@Composable
fun DialogsScreen(
    vm: DialogsVM,
    bottomNavigationPadding: PaddingValues,
    onDialogClick: (String) -> Unit = {},
    onNavigateUp: () -> Unit
) {
    // Collection follows the lifecycle, so state updates are only gathered while the owner is at
    // least started.
    val viewState by vm.state.collectAsStateWithLifecycle()
    // Shared by the LazyColumn and the pagination effect, which reads its layout info.
    val listState = rememberLazyListState()

    // Keyed on Unit, so ScreenStarted is sent once on entering composition and ScreenStopped once
    // on leaving it.
    DisposableEffect(Unit) {
        vm.obtainEvent(DialogsVMEvents.ScreenStarted)
        onDispose {
            vm.obtainEvent(DialogsVMEvents.ScreenStopped)
        }
    }

    // Re-runs on every initState change, so each return to DEFAULT or NEED_UPDATE sends Init
    // again. INIT and ERROR send nothing.
    LaunchedEffect(viewState.initState) {
        if (viewState.initState == InitStates.DEFAULT || viewState.initState == InitStates.NEED_UPDATE) {
            vm.obtainEvent(DialogsVMEvents.Init)
        }
    }

    // Pagination trigger: load more when near the end of the list
    LaunchedEffect(listState, viewState.dialogs.size, viewState.hasNextPage, viewState.isLoadingNextPage) {
        // The block re-runs when layout info changes, and only changed Boolean results reach
        // collect.
        snapshotFlow {
            // The value -1 means nothing is visible.
            val lastVisibleItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            val totalItems = listState.layoutInfo.totalItemsCount
            // The item count includes the two spacers and any spinner. With 20 items and a last
            // visible index of 17, the check 17 >= 17 is true. The totalItems > 0 guard stops an
            // empty layout from passing as -1 >= -3.
            totalItems > 0 && lastVisibleItemIndex >= totalItems - 3
        }.collect { shouldLoadMore ->
            if (shouldLoadMore && viewState.hasNextPage && !viewState.isLoadingNextPage) {
                vm.obtainEvent(DialogsVMEvents.LoadNextPage)
            }
        }
    }

    // The full loader covers only DEFAULT. Later LOADING states use the transparent overlay so
    // that content stays visible.
    DefaultScreen(
        bottomNavPaddings = bottomNavigationPadding,
        isScreenLoading = viewState.initState == InitStates.DEFAULT,
        isScreenLoadingWithTransparency = viewState.loadingState == LoadingStates.LOADING &&
            viewState.initState != InitStates.DEFAULT,
        header = {
            DefaultHeader(
                title = stringResource(Res.string.dialogs_screen_header),
                isNeedBackBtn = true,
                backAction = {
                    onNavigateUp()
                    true
                },
                isDarkTheme = LocalIsDarkTheme.current
            )
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Theme.colors.primaryBackgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                // The empty message appears only after initialization has produced INIT or
                // NEED_UPDATE. In DEFAULT this box stays blank under the loader.
                if (viewState.dialogs.isEmpty() &&
                    (viewState.initState == InitStates.INIT || viewState.initState == InitStates.NEED_UPDATE)
                ) {
                    // Scrolling lets a long message remain reachable on small screens.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = 36.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(Res.string.dialogs_screen_empty),
                            color = Theme.colors.primaryTextColor,
                            textAlign = TextAlign.Center,
                            style = Theme.typography.medium16
                        )
                    }
                } else if (viewState.dialogs.isNotEmpty() &&
                    (viewState.initState == InitStates.INIT || viewState.initState == InitStates.NEED_UPDATE)
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // The leading spacer, together with spacedBy, gives a 16dp gap above the
                        // first card.
                        item { Spacer(Modifier) }
                        items(viewState.dialogs) { item ->
                            DialogCard(
                                dialog = item,
                                onClick = { onDialogClick(item.id.toString()) }
                            )
                        }
                        // While a page loads, this extra item raises totalItemsCount by one.
                        if (viewState.isLoadingNextPage) {
                            item {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 16.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        color = Theme.colors.activeButtonColor
                                    )
                                }
                            }
                        }
                        item { Spacer(Modifier) }
                    }
                } else if (viewState.initState == InitStates.ERROR) {
                    // Shown only for ERROR. Any other state draws nothing in this box.
                    ServerError(
                        isDarkTheme = LocalIsDarkTheme.current,
                        onClick = {
                            vm.obtainEvent(DialogsVMEvents.ResetInit)
                        }
                    )
                }
            }
        }
    )
}
