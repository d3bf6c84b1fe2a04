/*
 * Shows a centered, scrollable notice for when there are no mobile SIP accounts: an icon, a title
 * and a description containing a tappable link. The public entry point passes the platform URI
 * handler into a private view, so tapping a URL annotation in the description opens it through the
 * system. The preview passes a no-op callback instead. The description text is rebuilt on each
 * composition from a two-item string array and a fixed portal address.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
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

import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.getAnnotateString
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_error
import torbeto.composeapp.generated.resources.ic_app_not_allow
import torbeto.composeapp.generated.resources.softphone_screen_no_mobile_sip_accounts_view_desc
import torbeto.composeapp.generated.resources.softphone_screen_no_mobile_sip_accounts_view_title

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun NoMobileSipAccounts() {
    // LocalUriHandler.current is read during composition, and the bound openUri reference hands
    // each tapped URL to the platform handler.
    NoMobileSipAccountsView(onNavigateToWebLk = LocalUriHandler.current::openUri)
}

/**
 * The opt-in covers the experimental text API behind getUrlAnnotations in the click handler.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
private fun NoMobileSipAccountsView(
    onNavigateToWebLk: (String) -> Unit,
) {
    // Indexes the string-array resource at 0 and 1, so the array must hold at least two entries or
    // composition throws. The click handler below reacts only to URL annotations inside the
    // resulting text.
    val annotatedString = getAnnotateString(
        stringArrayResource(Res.array.softphone_screen_no_mobile_sip_accounts_view_desc)[0],
        stringArrayResource(Res.array.softphone_screen_no_mobile_sip_accounts_view_desc)[1],
        Theme.colors.tertiaryTextColor,
        true,
        true,
        "https://portal.example/"
    )
    // BoxWithConstraints exposes maxHeight, the available viewport height, which is used below as
    // the column's minimum height.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor)
    ) {
        // Because heightIn comes after verticalScroll, the scrolled content is at least as tall as
        // the viewport. Arrangement.Center can then center short content vertically, while taller
        // content still scrolls. The second padding adds bottom clearance on top of the screen's
        // vertical padding.
        val modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .heightIn(min = maxHeight)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical = Defaults.primaryScreenVerticalPadding
            )
            .padding(bottom = updatedDesignBottomClearance())
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is a fixed 130 dp square, and its content description reuses the generic
            // error string.
            Icon(
                painter = painterResource(Res.drawable.ic_app_not_allow),
                contentDescription = stringResource(Res.string.cd_error),
                modifier = Modifier
                    .width(130.dp)
                    .height(130.dp),
                tint = Theme.colors.secondaryIconColor
            )
            Spacer(Modifier.height(24.dp))
            Text(
                text = stringResource(Res.string.softphone_screen_no_mobile_sip_accounts_view_title),
                color = Theme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.medium16
            )
            DefaultSpacer(size = SpacerSizes.SECONDARY)
            // Copies the regular 14 style with a secondary color and centered alignment, and
            // applies it to the whole clickable description.
            val style = Theme.typography.regular14.copy(
                color = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center
            )
            // onClick receives a character offset, and querying at that single offset returns only
            // annotations that cover it. Taps on unannotated text find nothing and do nothing.
            ClickableText(
                text = annotatedString,
                style = style,
                onClick = { offset ->
                    // Opens the URL annotated at the tapped position, if any
                    annotatedString
                        .getUrlAnnotations(start = offset, end = offset)
                        .firstOrNull()
                        ?.let { onNavigateToWebLk(it.item.url) }
                }
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewNoMobileSipAccounts() {
    // Renders the private view directly with a no-op callback, so the preview needs no URI handler
    // and link taps are ignored.
    NoMobileSipAccountsView(onNavigateToWebLk = {})
}
