/*
 * Shows a full-screen notice that the app is blocked, with an icon, a title and a description
 * centred above one full-width exit button. The outer column fills the screen with the theme
 * background and padding. The inner column takes all remaining height, which keeps the button
 * pinned at the bottom. The caller's theme flag picks the button style, and the exit callback goes
 * straight to whichever button is shown.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Block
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
import torbeto.update.generated.resources.app_blocked_desc
import torbeto.update.generated.resources.app_blocked_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Stateless: the caller supplies the theme flag and the exit action, and this function never reads
 * the system theme itself.
 */
@Composable
fun AppBlocked(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    onExit: () -> Unit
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
        // weight(1f) gives this column all the height left after the button is measured, so
        // Arrangement.Center centres the message in the area above the button, not in the whole
        // screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Fixed 130 by 130 dp square, and its content description is a literal rather than a
            // string resource.
            Icon(
                imageVector = Icons.Outlined.Block,
                contentDescription = "error",
                modifier = Modifier
                    .width(130.dp)
                    .height(130.dp),
                tint = Theme.colors.secondaryIconColor
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(Res.string.app_blocked_title),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium16
            )
            DefaultSpacer(size = SpacerSizes.SECONDARY)
            // fillMaxWidth gives TextAlign.Center a full line width to centre wrapped text in; the
            // title has no such width and is centred only by the column's alignment.
            Text(
                text = stringResource(Res.string.app_blocked_desc),
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center,
                style = Theme.typography.regular14
            )
        }

        // Dark theme uses the outlined variant of the exit button
        if (isDarkTheme) {
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onExit,
            ) {
                // The button label is a literal, unlike the title and description, which come from
                // resources.
                Text(text = "Exit")
            }
        } else {
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onExit,
            ) {
                Text(text = "Exit")
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewAppBlocked() {
    // Only the light branch is previewed, so this shows DefaultButton; the outline branch has no
    // preview here.
    AppBlocked(
        isDarkTheme = false,
        onExit = {}
    )
}
