/*
 * Shows the empty state for call history: an icon, a title and a description, centered
 * horizontally on the primary background. The outer column fills the space it gets, scrolls
 * vertically and applies the standard screen padding plus a bottom clearance. The inner column
 * holds the three visible elements. A preview function renders the view with its default modifier.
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
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_error
import torbeto.composeapp.generated.resources.ic_no_history
import torbeto.composeapp.generated.resources.main_screen_no_call_logs_desc
import torbeto.composeapp.generated.resources.main_screen_no_call_logs_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun NoCallLogs(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so anything passed in is applied before the fill, scroll,
    // background and padding set here. The background comes before both paddings, so its color
    // also covers the padded margins. The second padding adds the bottom clearance on top of the
    // vertical screen padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(Theme.colors.primaryBackgroundColor)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical = Defaults.primaryScreenVerticalPadding,
            )
            .padding(bottom = updatedDesignBottomClearance()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The inner column has weight 1f and is the only child, so it is given whatever height the
        // outer column distributes. Its center arrangement then places the icon and text in the
        // middle of that height.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            // The icon is a fixed 130 by 130 dp square tinted with the secondary icon color. Its
            // accessibility label comes from the cd_error string.
            Icon(
                painter = painterResource(Res.drawable.ic_no_history),
                contentDescription = stringResource(Res.string.cd_error),
                modifier = Modifier
                    .width(130.dp)
                    .height(130.dp),
                tint = Theme.colors.secondaryIconColor
            )

            // This gap is a fixed 24 dp, while the gap between the title and description uses the
            // shared secondary spacer size.
            Spacer(modifier = Modifier.height(24.dp))

            // Center text alignment keeps wrapped lines centered, matching the column's horizontal
            // centering.
            Text(
                text = stringResource(Res.string.main_screen_no_call_logs_title),
                color = Theme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.medium16
            )

            DefaultSpacer(size = SpacerSizes.SECONDARY)

            Text(
                text = stringResource(Res.string.main_screen_no_call_logs_desc),
                color = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.regular14
            )
        }
    }
}

/**
 * The preview uses showBackground so the view renders over a background in tooling.
 */
@Preview(showBackground = true)
@Composable
fun PreviewNoCallLogs() {
    // Called with no arguments, so only the default modifier chain applies.
    NoCallLogs()
}
