/*
 * Provides the label slots for a skip-or-update choice as RowScope composable lambdas that draw
 * localized strings centered with explicit theme type and colors. Each lambda is created once, on
 * first access of the object, and reused by every caller.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.skip_btn
import torbeto.update.generated.resources.update_btn
import org.jetbrains.compose.resources.stringResource

internal object UpdateAvailableSingletons {
    /**
     * Skip label in medium14 with the outline content color set explicitly, so its color does not
     * depend on the hosting button.
     */
    val skipOutlineButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.skip_btn),
            style = Theme.typography.medium14,
            color = Theme.colors.buttonOutlineContentColor,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Uses the filled content color and medium16 type, one step larger than the other two slots in
     * this object.
     */
    val updateOutlineButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.update_btn),
            style = Theme.typography.medium16,
            color = Theme.colors.buttonFilledContentColor,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Same color as updateOutlineButtonLambda but in the smaller medium14 type.
     */
    val updateButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.update_btn),
            style = Theme.typography.medium14,
            color = Theme.colors.buttonFilledContentColor,
            textAlign = TextAlign.Center,
        )
    }
}
