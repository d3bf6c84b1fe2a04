/*
 * Shows a full-screen, vertically scrollable notice for when no SIP account is enabled: an icon, a
 * title, a description and one button that hands control back to the caller through
 * onNavigateToTelephony. The caller supplies the theme flag and the navigation action. The
 * composable keeps no state of its own apart from the remembered scroll position, and a preview
 * renders the light variant.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_error
import torbeto.composeapp.generated.resources.ic_app_not_allow
import torbeto.composeapp.generated.resources.softphone_screen_no_selected_sip_accounts_view_btn
import torbeto.composeapp.generated.resources.softphone_screen_no_selected_sip_accounts_view_desc
import torbeto.composeapp.generated.resources.softphone_screen_no_selected_sip_accounts_view_title

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Stateless: every call with the same isDarkTheme and callback draws the same layout, and its only
 * effect is to invoke onNavigateToTelephony when the button is clicked.
 */
@Composable
fun NoEnabledSipAccounts(
    isDarkTheme: Boolean,
    onNavigateToTelephony: () -> Unit,
) {
    // Modifier order matters here. The background comes before both paddings, so it fills the
    // whole screen, including the padded margins. The second padding adds the bottom clearance on
    // top of the vertical screen padding rather than replacing it. Scrolling keeps the button
    // reachable when the content is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(Theme.colors.primaryBackgroundColor)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical = Defaults.primaryScreenVerticalPadding
            )
            .padding(bottom = updatedDesignBottomClearance()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Groups the icon and both texts, centring them horizontally and stacking them as one
        // block above the button.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_app_not_allow),
                contentDescription = stringResource(Res.string.cd_error),
                modifier = Modifier
                    .width(130.dp)
                    .height(130.dp),
                tint = Theme.colors.secondaryIconColor
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(Res.string.softphone_screen_no_selected_sip_accounts_view_title),
                color = Theme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.medium16,
            )
            DefaultSpacer(size = SpacerSizes.SECONDARY)
            Text(
                text = stringResource(Res.string.softphone_screen_no_selected_sip_accounts_view_desc),
                color = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.regular14,
            )
        }
        // Picks the button style by theme: an outlined button when isDarkTheme is true and a
        // filled one otherwise. Both span the full width, show the same label and fire the same
        // callback.
        if (isDarkTheme) {
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onNavigateToTelephony,
            ) {
                Text(text = stringResource(Res.string.softphone_screen_no_selected_sip_accounts_view_btn))
            }
        } else {
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onNavigateToTelephony,
            ) {
                Text(text = stringResource(Res.string.softphone_screen_no_selected_sip_accounts_view_btn))
            }
        }
    }
}

/**
 * Preview only: draws the light-theme variant with a no-op callback, so clicking the button does
 * nothing.
 */
@Preview(showBackground = true)
@Composable
@Suppress("unused")
fun PreviewNoSelectedSipAccounts() {
    NoEnabledSipAccounts(
        isDarkTheme = false,
        onNavigateToTelephony = { },
    )
}
