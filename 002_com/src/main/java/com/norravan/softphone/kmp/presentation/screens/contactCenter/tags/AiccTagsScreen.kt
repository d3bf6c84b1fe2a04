package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import org.koin.compose.viewmodel.koinViewModel

private const val SEARCH_MAX_WIDTH_DP = 300
private const val TOOLBAR_GAP_DP = 20
private const val ROW_GAP_DP = 20
private const val NAME_FIELD_DP = 430
private const val FIELD_HEIGHT_DP = 40
private const val SWATCH_DP = 24
private const val SAMPLE_DP = 28
private const val COLOR_ITEM_WIDTH_DP = 170
private const val COLOR_ITEM_HEIGHT_DP = 40
private const val HEADER_HEIGHT_DP = 50
private const val CHECK_COLUMN_DP = 22
private const val STATE_PADDING_DP = 24
private const val TOAST_BOTTOM_DP = 24
private const val TOAST_MILLIS = 5555L

// Resolves the view model, collects its state and hands the state and actions to AiccTagsContent.
@Composable
fun AiccTagsScreen(modifier: Modifier = Modifier) {
    // Koin scopes the view model to the current ViewModelStoreOwner, so recomposition reuses one
    // instance.
    val viewModel: AiccTagsVM = koinViewModel()
    // Every new state emission recomposes this screen with the latest value.
    val state by viewModel.state.collectAsState()
    DisposableEffect(viewModel) {
        onDispose { }
    }

    // The view model doubles as the actions handler, so content events reach it directly.
    AiccTagsContent(
        state = state,
        actions = viewModel,
        modifier = modifier,
    )
}
