/*
 * Builds an empty-state screen: a full-screen column holding a centered icon, title and
 * description, with a full-width button pinned under them. The inner column takes all height the
 * button leaves and scrolls when its content does not fit. The isDarkTheme flag only chooses
 * between an outlined and a filled button; both run onGoToShowcase.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_error
import torbeto.composeapp.generated.resources.ic_outline_no_sim
import torbeto.composeapp.generated.resources.sim_esim_settings_no_mobile_numbers_description
import torbeto.composeapp.generated.resources.sim_esim_settings_no_mobile_numbers_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The caller's modifier comes first in the outer chain, ahead of fillMaxSize, background and
 * padding. Colors come from Theme, not from isDarkTheme.
 */
@Composable
fun NoMobileNumbers(
    modifier: Modifier = Modifier,
    isDarkTheme: Boolean,
    onGoToShowcase: () -> Unit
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

        // weight(1f) gives this column whatever height remains after the button is measured, which
        // keeps the button at the bottom. That bounded height is what lets verticalScroll work.
        // Arrangement.Center centers the content when it fits and has no effect once it overflows
        // and scrolls.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The icon is a fixed 130 by 130 dp square. Its accessibility label is read from the
            // cd_error string resource.
            Icon(
                modifier = Modifier
                    .width(130.dp)
                    .height(130.dp),
                painter = painterResource(Res.drawable.ic_outline_no_sim),
                contentDescription = stringResource(Res.string.cd_error),
                tint = Theme.colors.secondaryIconColor
            )

            // This fixed 24 dp gap sits under the icon, while the text pair below is separated by
            // the shared SECONDARY spacer size.
            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(Res.string.sim_esim_settings_no_mobile_numbers_title),
                style = Theme.typography.medium16,
                color = Theme.colors.primaryTextColor
            )

            DefaultSpacer(size = SpacerSizes.SECONDARY)

            // Only the description sets TextAlign.Center, so wrapped lines stay centered. The
            // single-line title is centered by the column's horizontal alignment.
            Text(
                text = stringResource(Res.string.sim_esim_settings_no_mobile_numbers_description),
                style = Theme.typography.regular14,
                color = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center
            )
        }

        // Both branches share the same click handler and the same literal label, which is not read
        // from string resources.
        if(isDarkTheme) {
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onGoToShowcase
            ) {
                Text(
                    text = "Go to showcase"
                )
            }
        } else {
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onGoToShowcase
            ) {
                Text(
                    text = "Go to showcase"
                )
            }
        }

    }
}

/**
 * The preview shows only the light variant, with a no-op callback and the default modifier.
 */
@Composable
@Preview(showBackground = true)
fun PreviewNoMobileNumbers() {
    NoMobileNumbers(
        isDarkTheme = false,
        onGoToShowcase = {}
    )
}
