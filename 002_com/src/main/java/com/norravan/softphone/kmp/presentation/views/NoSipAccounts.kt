/*
 * Renders a full-screen, vertically scrolling message made of an icon, a title and a description
 * that contains a tappable link. When the link is tapped, its URL goes to the platform's URI
 * handler. Users with the CORE_OWNER role also get a full-width button that runs the supplied
 * navigation callback. The public entry point supplies the URI handler, and the private view
 * receives only plain callbacks, so the preview can pass no-op lambdas.
 */
package com.norravan.softphone.kmp.presentation.views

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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.getAnnotateString
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_app_not_allow
import torbeto.composeapp.generated.resources.cd_error
import torbeto.composeapp.generated.resources.softphone_screen_no_sip_accounts_view_button
import torbeto.composeapp.generated.resources.softphone_screen_no_sip_accounts_view_desc
import torbeto.composeapp.generated.resources.softphone_screen_no_sip_accounts_view_title

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun NoSipAccounts(
    isDarkTheme: Boolean,
    coreUserRole: ContractUserRoles?,
    onNavigateToShowcase: () -> Unit
) {
    // The handler is read from the composition, and its openUri reference is passed down as the
    // link callback.
    val uriHandler = LocalUriHandler.current
    NoSipAccountsView(
        isDarkTheme = isDarkTheme,
        coreUserRoles = coreUserRole,
        onNavigateToShowcase = onNavigateToShowcase,
        onNavigateToWebLk = uriHandler::openUri
    )
}

@OptIn(ExperimentalTextApi::class)
@Composable
private fun NoSipAccountsView(
    isDarkTheme: Boolean,
    coreUserRoles: ContractUserRoles?,
    onNavigateToShowcase: () -> Unit,
    onNavigateToWebLk: (String) -> Unit
) {
    // The description is built from the first two entries of one string array, so that array must
    // hold at least two items or indexing throws; the colour, two flags and base address are
    // handed to getAnnotateString as they are.
    val annotatedString = getAnnotateString(
        stringArrayResource(Res.array.softphone_screen_no_sip_accounts_view_desc)[0],
        stringArrayResource(Res.array.softphone_screen_no_sip_accounts_view_desc)[1],
        Theme.colors.tertiaryTextColor,
        true,
        true,
        "https://base.example/"
    )
    // The background is applied before both paddings, so it also fills the padded edges. The
    // bottom inset is the vertical screen padding plus updatedDesignBottomClearance(), because the
    // two padding modifiers add up.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(Theme.colors.primaryBackgroundColor)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical = Defaults.primaryScreenVerticalPadding
            )
            .padding(bottom = updatedDesignBottomClearance())
    ) {
        // The centred inner column takes the weighted share of the outer column and holds
        // everything except the optional button below it.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The icon is fixed at 130 by 130 dp and tinted with the theme's secondary icon
            // colour, whatever the drawable's own colours are.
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
                text = stringResource(Res.string.softphone_screen_no_sip_accounts_view_title),
                color = Theme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.medium16
            )
            DefaultSpacer(size = SpacerSizes.SECONDARY)
            // The lambda receives the character offset of the tap, and that offset is then looked
            // up in the annotated string built above.
            ClickableText(
                text = annotatedString,
                style = Theme.typography.regular14.copy(
                    color = Theme.colors.secondaryTextColor,
                    textAlign = TextAlign.Center
                ),
            ) {
                // Opens the URL annotated at the tapped character, if any
                val urlAnnotationText = annotatedString.getUrlAnnotations(it, it).firstOrNull()
                // Only the first URL annotation at that offset is used, and a tap on plain text
                // does nothing.
                urlAnnotationText?.let { text ->
                    onNavigateToWebLk(text.item.url)
                }
            }
        }

        // The button appears only for CORE_OWNER, so a null role or any other role shows the
        // message alone.
        if (coreUserRoles == ContractUserRoles.CORE_OWNER) {
            // In the dark theme the outlined button is shown and in the light theme the filled
            // button; both use the same label and the same callback.
            if (isDarkTheme) {
                DefaultOutlineButton(
                    onClick = onNavigateToShowcase,
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Text(stringResource(Res.string.softphone_screen_no_sip_accounts_view_button))
                    }
                )
            } else {
                DefaultButton(
                    onClick = onNavigateToShowcase,
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Text(stringResource(Res.string.softphone_screen_no_sip_accounts_view_button))
                    }
                )
            }
        }
    }
}

/**
 * The preview uses the light theme and the owner role so that the filled button is visible, and
 * its callbacks do nothing.
 */
@Preview(showBackground = true)
@Composable
fun PreviewNoSipAccounts() {
    NoSipAccountsView(
        isDarkTheme = false,
        coreUserRoles = ContractUserRoles.CORE_OWNER,
        onNavigateToShowcase = {},
        onNavigateToWebLk = {}
    )
}
