package com.norravan.softphone.kmp.presentation.screens.contactCenter.visits

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel

/** Interval at which the elapsed-time clock is advanced. */
private const val CLOCK_TICK_MS = 10_000L

/**
 * The visits screen: collects the [AiccWidgetVisitsVM] state and renders it
 * with [AiccWidgetVisitsContent].
 *
 * The actions are notified when the screen is shown and hidden via a
 * [DisposableEffect]; a separate ticker advances the elapsed-time clock.
 */
@Composable
fun AiccWidgetVisitsScreen(
    modifier: Modifier = Modifier,
    onOpenRoom: (String) -> Unit = {},
    viewModel: AiccWidgetVisitsVM = koinViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val actions = viewModel.actions

    // Keyed on viewModel, so a swapped model gets onHidden on the old actions before onShown on
    // the new.
    DisposableEffect(viewModel) {
        actions.onShown()
        onDispose { actions.onHidden() }
    }
    // The delay comes first, so the first tick lands ten seconds after showing; leaving
    // composition cancels the loop, so no tick follows disposal.
    LaunchedEffect(viewModel) {
        while (true) {
            delay(CLOCK_TICK_MS)
            actions.tick()
        }
    }

    AiccWidgetVisitsContent(
        state = state,
        actions = actions,
        onOpenRoom = onOpenRoom,
        modifier = modifier,
    )
}
