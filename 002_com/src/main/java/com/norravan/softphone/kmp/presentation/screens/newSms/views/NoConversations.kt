/*
 * Renders the empty state shown when there are no SMS conversations: an icon, a title and a
 * description stacked and centred horizontally over the screen's primary background. An outer
 * full-size scrollable column applies the screen padding and holds an inner column with the three
 * items. The items are separated by a fixed 24 dp spacer and a secondary default spacer. Colours,
 * typography and strings come from the shared theme and generated resources, so the view takes no
 * data beyond an optional modifier. A preview function renders it with defaults.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_error
import torbeto.composeapp.generated.resources.ic_no_sms
import torbeto.composeapp.generated.resources.sms_screen_no_sms_description
import torbeto.composeapp.generated.resources.sms_screen_no_sms_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.Spacer

/**
 * The caller's modifier comes first in the chain, so the size, background and padding below are
 * added after anything it sets.
 */
@Composable
fun NoConversations(
    modifier: Modifier = Modifier
) {
    // verticalScroll is applied after background and padding, so those stay fixed outside the
    // scroll container and only the content inside them scrolls when it does not fit the height.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical = Defaults.primaryScreenVerticalPadding
            )
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .weight(1F)
                .fillMaxWidth()
        ) {
            // The icon is fixed at 130 × 130 dp and tinted with the secondary icon colour, and its
            // accessibility label is the cd_error string.
            Icon(
                painter = painterResource(Res.drawable.ic_no_sms),
                contentDescription = stringResource(Res.string.cd_error),
                tint = Theme.colors.secondaryIconColor, modifier = Modifier
                    .width(130.dp)
                    .height(130.dp)
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(Res.string.sms_screen_no_sms_title),
                modifier = Modifier,
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium16,
                textAlign = TextAlign.Center
            )
            DefaultSpacer(size = SpacerSizes.SECONDARY)
            // Both texts use centred alignment, so a title or description that wraps onto several
            // lines stays centred under the icon.
            Text(
                text = stringResource(Res.string.sms_screen_no_sms_description),
                modifier = Modifier,
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular14,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewNoSms() {
    NoConversations()
}
