/*
 * Shows a full-screen notice that an update has finished downloading: a centered icon, a title and
 * a description sit above a row of two equal-width buttons. The caller supplies both actions, so
 * the left "Skip" button calls onSkip and the right "Restart" button calls onUpdate. Nothing here
 * holds state. Colors and type styles come from Theme, and isDarkTheme only picks which style the
 * restart button uses.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DownloadDone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton

import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.update_screen_downloaded_description
import torbeto.update.generated.resources.update_screen_downloaded_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Both callbacks are passed straight to the button onClick handlers. isDarkTheme defaults to
 * false, so a caller that leaves it out gets the filled restart button.
 */
@Composable
fun UpdateDownloaded(
    onUpdate: () -> Unit,
    onSkip: () -> Unit,
    isDarkTheme: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical = Defaults.primaryScreenVerticalPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all the height the bottom button column does not use. That
        // keeps the buttons pinned to the bottom and centers the icon and text vertically in the
        // space above them.
        Column(
            modifier = Modifier.weight(1.0f).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The accessibility description is a fixed English string rather than a string
            // resource. The icon is a 130dp square tinted with the secondary icon color.
            Icon(
                imageVector = Icons.Outlined.DownloadDone,
                contentDescription = "update downloaded",
                modifier = Modifier
                    .width(130.dp)
                    .height(130.dp),
                tint = Theme.colors.secondaryIconColor
            )

            Spacer(modifier = Modifier.height(32.dp))

            // fillMaxWidth is needed so that TextAlign.Center centers wrapped lines across the
            // whole screen width, not just within the text's own measured width.
            Text(
                text = stringResource(Res.string.update_screen_downloaded_title),
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.medium16
            )

            DefaultSpacer(size = SpacerSizes.SECONDARY)

            Text(
                text = stringResource(Res.string.update_screen_downloaded_description),
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.regular14
            )
        }

        // This column has no weight, so it is measured at its content height before the weighted
        // column above takes what is left.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons carry weight(1f) with a fixed 16dp spacer between them, so each
                // gets half of the row width minus 16dp. For example, a 328dp row gives each
                // button 156dp.
                DefaultOutlineButton(
                    Modifier.fillMaxWidth().weight(1.0f),
                    ButtonSizes.SECONDARY,
                    onClick = onSkip
                ) {
                    Text("Skip")
                }

                Spacer(modifier = Modifier.width(16.dp))

                // In dark theme the update action is shown as an outline button
                if (isDarkTheme) {
                    // It uses the same modifier and size as the filled variant below, so switching
                    // theme changes only the button's style and never its layout.
                    DefaultOutlineButton(
                        Modifier.fillMaxWidth().weight(1.0f),
                        ButtonSizes.SECONDARY,
                        onClick = onUpdate
                    ) {
                        Text("Restart")
                    }
                } else {
                    DefaultButton(
                        Modifier.fillMaxWidth().weight(1.0f),
                        ButtonSizes.SECONDARY,
                        onClick = onUpdate
                    ) {
                        Text("Restart")
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewUpdateDownloaded() {
    // The preview renders the light-theme variant with no-op callbacks.
    UpdateDownloaded(
        onUpdate = {},
        onSkip = {},
        isDarkTheme = false
    )
}
