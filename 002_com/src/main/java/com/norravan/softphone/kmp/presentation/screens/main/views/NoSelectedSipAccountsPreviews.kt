/*
 * Two private RowScope composables render the no-selected-SIP-accounts button title as centered
 * medium-18 text. The receiver means they can only be called inside a Row-scoped content lambda,
 * such as a Button's.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.softphone_screen_no_selected_sip_accounts_view_btn_title
import org.jetbrains.compose.resources.stringResource

@Composable
private fun RowScope.noSelectedSipAccountsButtonText() {
    Text(
        text = stringResource(Res.string.softphone_screen_no_selected_sip_accounts_view_btn_title),
        style = Theme.typography.medium18,
        textAlign = TextAlign.Center,
    )
}

/**
 * Same string, style and alignment as noSelectedSipAccountsButtonText, so a change made to one is
 * not picked up by the other.
 */
@Composable
private fun RowScope.noSelectedSipAccountsButtonLabel() {
    Text(
        text = stringResource(Res.string.softphone_screen_no_selected_sip_accounts_view_btn_title),
        style = Theme.typography.medium18,
        textAlign = TextAlign.Center,
    )
}
