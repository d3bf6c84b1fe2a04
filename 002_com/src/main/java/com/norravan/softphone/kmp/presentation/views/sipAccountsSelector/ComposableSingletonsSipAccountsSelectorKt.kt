package com.norravan.softphone.kmp.presentation.views.sipAccountsSelector

import androidx.compose.runtime.Composable
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sip_selector_callback_subtitle
import torbeto.composeapp.generated.resources.sip_selector_callback_title
import org.jetbrains.compose.resources.stringResource

/**
 * Preview contents of [SipAccountsSelector] built on [previewSipAccountsList].
 */
object ComposableSingletonsSipAccountsSelectorKt {
    internal val previewSipAccountsSelector: @Composable () -> Unit = {
        SipAccountsSelector(
            accounts = previewSipAccountsList(),
            onSelectAccount = {},
        )
    }

    /**
     * Same arguments as previewSipAccountsSelector. Editing one leaves the other unchanged.
     */
    internal val previewSipAccountsSelectorAlt: @Composable () -> Unit = {
        SipAccountsSelector(
            accounts = previewSipAccountsList(),
            onSelectAccount = {},
        )
    }

    /**
     * Only variant passing showHeaderTitle = true. The others use the parameter's default.
     */
    internal val previewSipAccountsSelectorWithTitle: @Composable () -> Unit = {
        SipAccountsSelector(
            accounts = previewSipAccountsList(),
            showHeaderTitle = true,
            onSelectAccount = {},
        )
    }

    /**
     * stringResource runs inside the composable lambda, so both texts resolve during composition
     * from the current resource environment.
     */
    internal val previewSipAccountsSelectorCallback: @Composable () -> Unit = {
        SipAccountsSelector(
            accounts = previewSipAccountsList(),
            sheetTitle = stringResource(Res.string.sip_selector_callback_title),
            sheetSubtitle = stringResource(Res.string.sip_selector_callback_subtitle),
            showHeaderDivider = true,
            onSelectAccount = {},
        )
    }
}
