/*
 * Supplies label slots for a skip-or-install choice as RowScope composable lambdas that draw
 * localized strings centered with explicit theme type and colors; each is a single lambda instance
 * held by the object and shared by all callers.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.install_btn
import torbeto.update.generated.resources.skip_btn
import org.jetbrains.compose.resources.stringResource

internal object UpdateDownloadedSingletons {
    /**
     * medium14 with the outline content color, so the skip label keeps its color regardless of the
     * hosting button.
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
     * Filled content color in medium16, the largest type size in this object.
     */
    val installOutlineButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.install_btn),
            style = Theme.typography.medium16,
            color = Theme.colors.buttonFilledContentColor,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Differs from installOutlineButtonLambda only in its smaller medium14 type.
     */
    val installButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.install_btn),
            style = Theme.typography.medium14,
            color = Theme.colors.buttonFilledContentColor,
            textAlign = TextAlign.Center,
        )
    }
}
