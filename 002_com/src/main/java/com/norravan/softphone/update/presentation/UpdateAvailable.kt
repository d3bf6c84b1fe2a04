/*
 * Shows a full-screen notice that an update is available and passes the user's choice back through
 * two callbacks. An icon, a title and a description sit in a weighted column that takes all the
 * height the bottom button row does not use, so the message stays centered above the buttons. Skip
 * always calls onSkip and Update always calls onUpdate. isDarkTheme only picks the style used to
 * draw Update. The screen holds no state, so the caller decides what happens after either tap.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.TipsAndUpdates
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
import torbeto.update.generated.resources.update_screen_update_available_description
import torbeto.update.generated.resources.update_screen_update_available_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Full-screen update prompt.
 *
 * Shows an update message centered in the screen,
 * with Skip and Update buttons placed at the bottom.
 * The Update button uses an outlined variant in dark theme.
 */
@Composable
fun UpdateAvailable(
    onUpdate: () -> Unit,
    onSkip:   () -> Unit,
    isDarkTheme: Boolean = false
) {
    // The outer column arranges its children from the top. The bottom placement of the buttons
    // comes from the inner column's weight(1f), which claims the leftover height once the button
    // row is measured.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor)
            .padding(
                horizontal = Defaults.primaryScreenHorizontalPadding,
                vertical   = Defaults.primaryScreenVerticalPadding
            ),
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment   = Alignment.Start,
    ) {
        // ── Main content (centered in the space above the buttons) ─────────────
        Column(
            modifier            = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // ── Icon ────────────────────────────────────────────────────────
            Icon(
                imageVector        = Icons.Outlined.TipsAndUpdates,
                contentDescription = "update available",
                modifier           = Modifier
                    .width(130.dp)
                    .height(130.dp),
                tint = Theme.colors.secondaryIconColor
            )

            // This is a fixed 32 dp gap between the 130 dp icon and the title, while the gap under
            // the title uses the shared SpacerSizes scale.
            Spacer(modifier = Modifier.height(32.dp))

            // ── Title ────────────────────────────────────────────────────────
            Text(
                text      = stringResource(Res.string.update_screen_update_available_title),
                modifier  = Modifier.fillMaxWidth(),
                color     = Theme.colors.primaryTextColor,
                textAlign = TextAlign.Center,
                style     = Theme.typography.medium16
            )

            // The gap between the title and the description uses the shared SECONDARY spacer size.
            DefaultSpacer(size = SpacerSizes.SECONDARY)

            // ── Description ─────────────────────────────────────────────────
            Text(
                text      = stringResource(Res.string.update_screen_update_available_description),
                modifier  = Modifier.fillMaxWidth(),
                color     = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center,
                style     = Theme.typography.regular14
            )
        }

        // ── Bottom buttons ──────────────────────────────────────────────────
        Column {
            // Both buttons carry weight(1f), so the width left after the fixed 16 dp spacer is
            // split evenly between them. For example, a 360 dp row gives each button 172 dp.
            Row(
                modifier              = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment     = Alignment.Top
            ) {
                // Skip button
                DefaultOutlineButton(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    buttonSize = ButtonSizes.SECONDARY,
                    onClick  = onSkip,
                ) {
                    // The button labels are literal text, while the title and description above
                    // are read from the generated string resources.
                    Text("Skip")
                }

                Spacer(modifier = Modifier.width(16.dp))

                // Update button: outlined variant in dark theme
                if (isDarkTheme) {
                    // Both branches pass the same weight, size and onUpdate callback. Switching
                    // theme therefore changes only how Update is drawn, not the layout or the
                    // action.
                    DefaultOutlineButton(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        buttonSize = ButtonSizes.SECONDARY,
                        onClick  = onUpdate,
                    ) {
                        Text("Update")
                    }
                } else {
                    // In light theme (the default, false), Update uses the filled button, which
                    // sets it apart from the outlined Skip.
                    DefaultButton(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        buttonSize = ButtonSizes.SECONDARY,
                        onClick  = onUpdate,
                    ) {
                        Text("Update")
                    }
                }
            }
        }
    }
}

// ── Previews ─────────────────────────────────────────────────────────────────

@Preview(showBackground = true)
@Composable
fun PreviewUpdateAvailableView() {
    // The preview passes no-op callbacks and keeps the default isDarkTheme = false, so it shows
    // only the filled Update button.
    UpdateAvailable(onUpdate = {}, onSkip = {})
}
