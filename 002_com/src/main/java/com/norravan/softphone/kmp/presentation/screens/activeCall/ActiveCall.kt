package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.compose.runtime.Composable
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.superapp.designsystem.SuperAppTheme
import org.koin.compose.viewmodel.koinViewModel

private const val MS_IN_SECOND = 1_000
private const val TICK_SECONDS = 1

private const val LANG_AUTO = "auto"
private const val DTMF_TONES = "0123456789*#"
private const val DTMF_ROW_MIN_HEIGHT_DP = 56
private const val DTMF_ACTION_DP = 40

/**
 * The view model defaults to the Koin-provided instance; pass one explicitly to drive the screen
 * without Koin.
 */
@Composable
fun ActiveCall(viewModel: ActiveCallVM = koinViewModel()) {
    // Dark mode comes from LocalIsDarkTheme, so it follows whatever the enclosing composition
    // provides.
    SuperAppTheme(darkTheme = LocalIsDarkTheme.current) {
        ActiveCallContent(viewModel)
    }
}

@Composable
private fun ActiveCallContent(viewModel: ActiveCallVM) {
    ActiveCallLayout(
        state = viewModel.state,
        callTone = viewModel::toggleCallTone,
        addCall = viewModel::addCall,
        holdUnhold = viewModel::holdUnhold,
        hangLine = viewModel::hangLine,
        dialerDigit = viewModel::dialerDigit,
        sendDtmf = { viewModel.sendDtmf(it, source = "keypad") },
        dismissNotice = viewModel::dismissNotice,
        toggleMute = viewModel::toggleMute,
        toggleSpeaker = viewModel::toggleSpeaker,
        hangUp = viewModel::hangUp,
        switchPane = viewModel::switchPane,
        onReEdit = viewModel::onReEdit,
        onSwap = viewModel::onSwap,
        onConfirmMerge = viewModel::onConfirmMerge,
        onCancelMerge = viewModel::onCancelMerge,
    )
}
