/*
 * Renders a full-screen error state, with an icon, a title and a description centred above a
 * full-width retry button, plus an optional spacer as tall as the navigation bar. The outer column
 * fills the screen with the theme background and screen padding. A weighted box takes whatever
 * height the button and spacer leave, and the inner scrollable column uses that height as its
 * minimum. The button style follows isDarkTheme, and both variants call onClick.
 */
package com.norravan.softphone.core_ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import torbeto.core_ui.generated.resources.Res
import torbeto.core_ui.generated.resources.ic_error
import torbeto.core_ui.generated.resources.server_error_screen_description
import torbeto.core_ui.generated.resources.server_error_screen_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The title and description defaults are read from string resources during composition, and only
 * when the caller omits them. Only isDarkTheme and onClick are required.
 */
@Composable
fun ServerError(
    modifier: Modifier = Modifier,
    withBottomInset: Boolean = false,
    isDarkTheme: Boolean,
    onClick: () -> Unit,
    title: String = stringResource(Res.string.server_error_screen_title),
    description: String = stringResource(Res.string.server_error_screen_description)
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = Theme.colors.primaryBackgroundColor)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical = Defaults.primaryScreenVerticalPadding,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this box only the height left after the button and the optional spacer
        // are measured, which keeps the button pinned to the bottom. BoxWithConstraints exposes
        // that leftover height as maxHeight for the inner column's minimum.
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // At least as tall as the box so the content stays centred, but scrollable when it doesn't fit
            Column(
                modifier = Modifier.fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .heightIn(min = maxHeight),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon is a fixed 130 by 130 dp square tinted with the secondary icon colour.
                // The contentDescription "error" is the label given to accessibility services.
                Icon(
                    painterResource(Res.drawable.ic_error),
                    modifier = Modifier.width(130.dp).height(130.dp),
                    tint = Theme.colors.secondaryIconColor,
                    contentDescription = "error"
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = title,
                    style = Theme.typography.medium16,
                    color = Theme.colors.primaryTextColor
                )
                DefaultSpacer(size = SpacerSizes.SECONDARY)
                Text(
                    text = description,
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular14,
                )
            }
        }
        // Dark theme gets the outline button and light theme the filled one. Both show the same
        // label and call the same onClick, so only the look changes.
        if (isDarkTheme) {
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onClick
            ) {
                Text("Try again")
            }
        } else {
            DefaultButton(
                modifier = Modifier
                    .fillMaxWidth(),
                onClick = onClick
            ) {
                Text("Try again")
            }
        }
        // When true, this adds a spacer equal to the navigation bar's bottom inset so the button
        // is not drawn under the bar. When false, only the vertical screen padding sits below the
        // button.
        if (withBottomInset) {
            DefaultSpacer(dp = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewServerError() {
    // With only the required arguments given, the preview shows the resource title and
    // description, the filled light-theme button, no bottom inset and a click that does nothing.
    ServerError(isDarkTheme = false, onClick = { })
}
