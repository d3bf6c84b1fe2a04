/*
 * Keeps three composable button label lambdas as fixed values, each drawing one centered Text
 * inside a RowScope, with its string taken from resources and its color and type from Theme.
 */
package com.norravan.softphone.kmp.presentation.screens.betaWarning

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.continue_btn
import torbeto.composeapp.generated.resources.decline_btn
import org.jetbrains.compose.resources.stringResource

object `ComposableSingletons$BetaWarningKt` {
    /**
     * Continue label in medium16 type and the filled-button content color.
     */
    internal val `lambda$-317563880`: @Composable RowScope.() -> Unit =
        {
            Text(
                style = Theme.typography.medium16,
                text = stringResource(Res.string.continue_btn),
                color = Theme.colors.buttonFilledContentColor,
                textAlign = TextAlign.Center,
            )
        }

    /**
     * Differs from the label above only in using medium14 type instead of medium16.
     */
    internal val `lambda$1104126542`: @Composable RowScope.() -> Unit =
        {
            Text(
                style = Theme.typography.medium14,
                text = stringResource(Res.string.continue_btn),
                color = Theme.colors.buttonFilledContentColor,
                textAlign = TextAlign.Center,
            )
        }

    /**
     * Decline label; it pairs medium14 type with buttonOutlineContentColor rather than the
     * filled-button color used by both continue labels.
     */
    internal val `lambda$145439805`: @Composable RowScope.() -> Unit =
        {
            Text(
                style = Theme.typography.medium14,
                text = stringResource(Res.string.decline_btn),
                color = Theme.colors.buttonOutlineContentColor,
                textAlign = TextAlign.Center,
            )
        }
}
