/*
 * Shows a full-screen update prompt in Compose, with a large icon, a title and a description
 * centered in the space above a full-width update button. The only input from outside is the
 * onUpdate callback, which runs when the button is pressed. The isDarkTheme flag changes only
 * which button style is drawn. Text comes from generated string resources, and colors and type
 * styles come from Theme.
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AppBlocking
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
import torbeto.update.generated.resources.update_screen_need_update_description
import torbeto.update.generated.resources.update_screen_need_update_title
import torbeto.update.generated.resources.update_screen_update_button_text

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Holds no state of its own and does nothing until the button is clicked, which calls onUpdate.
 * isDarkTheme defaults to false, so callers that omit it get the filled button.
 */
@Composable
fun NeedUpdate(
    onUpdate: () -> Unit,
    isDarkTheme: Boolean = false
) {
    Column(
        modifier = Modifier.fillMaxSize().background(Theme.colors.primaryBackgroundColor).padding(
            horizontal = Defaults.primaryScreenHorizontalPadding,
            vertical = Defaults.primaryScreenVerticalPadding
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) makes this inner column take all the height left after the button is
        // measured, so the icon and texts are centered in that space and the button stays at the
        // bottom of the outer column.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The fixed contentDescription string is what accessibility services read for the
            // icon. Width and height are both 130.dp, so the icon stays square.
            Icon(
                imageVector = Icons.Outlined.AppBlocking,
                contentDescription = "need update app",
                modifier = Modifier.width(130.dp).height(130.dp),
                tint = Theme.colors.secondaryIconColor
            )
            // A fixed 32.dp gap separates the icon from the title, while the title and description
            // are separated by the shared DefaultSpacer size.
            Spacer(Modifier.height(32.dp))
            Text(
                text = stringResource(Res.string.update_screen_need_update_title),
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium16,
                textAlign = TextAlign.Center,
            )
            DefaultSpacer(size = SpacerSizes.SECONDARY)
            Text(
                text = stringResource(Res.string.update_screen_need_update_description),
                modifier = Modifier.fillMaxWidth(),
                color = Theme.colors.secondaryTextColor,
                style = Theme.typography.regular14,
                textAlign = TextAlign.Center
            )
        }
        // Both branches use the same label, the same full width and the same onUpdate. Only the
        // button component changes, outlined when isDarkTheme is true and filled otherwise.
        if (isDarkTheme) {
            DefaultOutlineButton(
                content = {
                    Text(
                        stringResource(Res.string.update_screen_update_button_text),
                        style = Theme.typography.medium14
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                onClick = onUpdate
            )
        }else{
            DefaultButton(
                content = {
                    Text(
                        stringResource(Res.string.update_screen_update_button_text),
                        style = Theme.typography.medium14
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                onClick = onUpdate
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewNeedUpdateView() {
    // Uses a no-op callback and the light setting, so the preview renders the DefaultButton
    // branch.
    NeedUpdate({}, false)
}
