/*
 * Shows a screen saying the user is not verified, with a support link chosen by whether the
 * contragent counts as a business. Verification gets state from a view model supplied by Koin,
 * takes the contragent type out of it, and passes that type and the platform URI opener to the
 * stateless VerificationView. The view picks a URI and a two-entry string array (the whole
 * sentence and the part to link), and builds an annotated string that makes that part clickable.
 * The preview renders the view for a legal contragent.
 */
package com.norravan.softphone.kmp.presentation.views.verification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core_ui.composition.updatedDesignBottomClearance
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.getAnnotateString
import com.norravan.softphone.kmp.presentation.views.BrandLogo
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.mcn_business_uri
import torbeto.composeapp.generated.resources.mcn_physical_uri
import torbeto.composeapp.generated.resources.softphone_screen_no_verification_view_text
import torbeto.composeapp.generated.resources.softphone_screen_no_verification_view_text_support_link_business
import torbeto.composeapp.generated.resources.softphone_screen_no_verification_view_text_support_link_physical
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun Verification(
    onReloadCommonData: () -> Unit,
    viewModel: VerificationVM = koinViewModel(),
) {
    val uriHandler = LocalUriHandler.current
    // collectAsState redraws on every new state; a null state or contragent yields a null type,
    // which takes the non-business branch below.
    val state by viewModel.state.collectAsState()
    // Passing uriHandler::openUri keeps VerificationView free of the view model and the platform
    // handler, which lets the preview call it directly.
    VerificationView(
        state?.contragent?.type,
        uriHandler::openUri,
    )
}

@Composable
private fun VerificationView(
    contragentType: ContragentTypes?,
    onLinkToWeb: (String) -> Unit,
) {
    val bottomNavHeight = updatedDesignBottomClearance()
    val brandColor = Theme.colors.focusAccentColor
    val textColor = Theme.colors.primaryTextColor
    val linkColor = Theme.colors.tertiaryTextColor
    // Only LEGAL and INDIVIDUAL_ENTREPRENEUR count as business; null or any other type gets the
    // physical URI and texts, e.g. a null type resolves to mcn_physical_uri.
    val isBusinessType =
        contragentType == ContragentTypes.LEGAL || contragentType == ContragentTypes.INDIVIDUAL_ENTREPRENEUR
    val link = if (isBusinessType) stringResource(Res.string.mcn_business_uri)
    else stringResource(Res.string.mcn_physical_uri)
    // Each array needs at least two entries, since index 0 is the full sentence and index 1 the
    // text to link. A shorter array throws an index-out-of-bounds error during composition.
    val linkText =
        if (isBusinessType) stringArrayResource(Res.array.softphone_screen_no_verification_view_text_support_link_business)[0]
        else stringArrayResource(Res.array.softphone_screen_no_verification_view_text_support_link_physical)[0]
    val linkValue =
        if (isBusinessType) stringArrayResource(Res.array.softphone_screen_no_verification_view_text_support_link_business)[1]
        else stringArrayResource(Res.array.softphone_screen_no_verification_view_text_support_link_physical)[1]
    // The link substring gets linkColor, bold and the URI. The click callback sends that same link
    // to onLinkToWeb, so the tap opens the URI chosen above.
    val annotatedLinkText = getAnnotateString(
        string = linkText,
        substring = linkValue,
        color = linkColor,
        withUriSubstring = true,
        withBoldSubstring = true,
        uri = link,
        onLinkClick = { onLinkToWeb(link) }
    )

    // The outer column fills the screen and scrolls. Its bottom padding of the clearance value
    // keeps the last text from sitting in that bottom space.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = Defaults.tertiaryScreenHorizontalPadding)
            .padding(bottom = bottomNavHeight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f, true) gives this column the height left in the outer one, and
        // Arrangement.Center places the logo and texts in its middle. Its horizontal padding adds
        // to the outer column's padding.
        Column(
            modifier = Modifier
                .weight(1f, true)
                .padding(horizontal = Defaults.primaryScreenHorizontalPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BrandLogo(
                modifier = Modifier.width(140.dp),
                tint = brandColor
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(Res.string.softphone_screen_no_verification_view_text),
                color = textColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.regular16
            )
            Spacer(Modifier.height(24.dp))
            // No color is passed here, so the plain and linked parts take their colors from the
            // annotated string and the style.
            Text(
                text = annotatedLinkText,
                style = Theme.typography.regular16.copy(textAlign = TextAlign.Center),
            )
        }
    }
}

/**
 * LEGAL selects the business URI and texts. The empty lambda makes link taps do nothing in the
 * preview.
 */
@Preview(showBackground = true, backgroundColor = 0xffffffff)
@Composable
fun PreviewNoVerification() {
    VerificationView(
        ContragentTypes.LEGAL,
        {}
    )
}
