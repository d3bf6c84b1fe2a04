/*
 * Provides update-button label slots as RowScope composable lambdas, both rendering the localized
 * update_btn string centered in medium18 type; as object vals they are built once on first access
 * and shared.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.update_btn
import org.jetbrains.compose.resources.stringResource

internal object NeedUpdateSingletons {
    val updateOutlineButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.update_btn),
            style = Theme.typography.medium18,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Identical to the outline slot; the color is left unset, so the hosting button's content
     * color applies.
     */
    val updateButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.update_btn),
            style = Theme.typography.medium18,
            textAlign = TextAlign.Center,
        )
    }
}
