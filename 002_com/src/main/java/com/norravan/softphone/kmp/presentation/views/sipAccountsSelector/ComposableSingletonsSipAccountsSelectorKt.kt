/*
 * Holds composable lambdas that render SipAccountsSelector from previewSipAccountsList with an
 * onSelect that does nothing. Three of them pass identical arguments and so take the selector's
 * default title and subtitle. Only the callback variant supplies both title and subtitle, from
 * string resources.
 */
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
    /**
     * Stored as a val, so the lambda is created once with the object and reused on every use.
     */
    internal val previewSipAccountsSelector: @Composable () -> Unit = {
        SipAccountsSelector(
            sipAccounts = previewSipAccountsList(),
            onSelect = {},
        )
    }

    /**
     * Passes the same arguments as previewSipAccountsSelector, so it renders the same content.
     */
    internal val previewSipAccountsSelectorAlt: @Composable () -> Unit = {
        SipAccountsSelector(
            sipAccounts = previewSipAccountsList(),
            onSelect = {},
        )
    }

    /**
     * The sheet always shows its header title, so this variant passes the same arguments.
     */
    internal val previewSipAccountsSelectorWithTitle: @Composable () -> Unit = {
        SipAccountsSelector(
            sipAccounts = previewSipAccountsList(),
            onSelect = {},
        )
    }

    /**
     * stringResource is itself composable, so it has to be called inside this lambda during
     * composition.
     */
    internal val previewSipAccountsSelectorCallback: @Composable () -> Unit = {
        SipAccountsSelector(
            sipAccounts = previewSipAccountsList(),
            title = stringResource(Res.string.sip_selector_callback_title),
            subtitle = stringResource(Res.string.sip_selector_callback_subtitle),
            onSelect = {},
        )
    }
}
