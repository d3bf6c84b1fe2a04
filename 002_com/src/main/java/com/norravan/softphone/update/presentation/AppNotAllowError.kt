/*
 * Shows a full-screen blocking message that the app is not allowed, with a single exit action. The
 * outer column fills the screen and stacks a weighted inner column above the exit button. This
 * keeps the icon and texts centred in the leftover space while the button sits at the bottom. The
 * caller supplies the theme flag and the exit callback, and nothing here holds state.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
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
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton

import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.app_not_allow_error_desc
import torbeto.update.generated.resources.app_not_allow_error_title
import torbeto.update.generated.resources.exit
import torbeto.update.generated.resources.ic_app_not_allow

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * isDarkTheme only picks the exit button's style, while every other colour comes from Theme.
 * onExit is passed unchanged to whichever button is shown.
 */
@Composable
fun AppNotAllow(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    onExit: () -> Unit,
) {

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical = Defaults.primaryScreenVerticalPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // weight(1f) gives this column all the height left after the button is measured, which
        // pushes the button to the bottom edge. Without it, the button would sit directly under
        // the description.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The icon is a fixed 130 dp square tinted from the theme, and its content description
            // is a literal string rather than a resource.
            Icon(
                painter = painterResource(Res.drawable.ic_app_not_allow),
                contentDescription = "error",
                modifier = Modifier.width(130.dp).height(130.dp),
                tint = Theme.colors.secondaryIconColor
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(Res.string.app_not_allow_error_title),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium16
            )


            DefaultSpacer(size = SpacerSizes.SECONDARY)

            // fillMaxWidth gives the text the full width, so TextAlign.Center centres each wrapped
            // line across the screen.
            Text(
                text = stringResource(Res.string.app_not_allow_error_desc),
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.regular14
            )
        }

        // The dark theme gets the outline button and the light theme the filled one. Both carry
        // the same label and callback.
        if (isDarkTheme) {
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onExit
            ) {
                Text(text = stringResource(Res.string.exit))
            }
        } else {
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onExit
            ) {
                Text(text = stringResource(Res.string.exit))
            }
        }

    }
}

/**
 * The preview renders only the light-theme variant, with an exit callback that does nothing.
 */
@Composable
@Preview(showBackground = true)
fun PreviewAppNotAllowError() {
    AppNotAllow(
        isDarkTheme = false,
        onExit = {}
    )
}
