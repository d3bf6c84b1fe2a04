/*
 * Supplies two exit-button content slots as RowScope composable lambdas, each drawing the
 * localized exit_btn string centered in medium18 type; as object vals, each lambda is created once
 * and shared by all callers.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.exit_btn
import org.jetbrains.compose.resources.stringResource

internal object AppBlockedSingletons {
    val exitOutlineButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.exit_btn),
            style = Theme.typography.medium18,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Matches the outline slot exactly; no color is passed, so the text takes the surrounding
     * content color.
     */
    val exitButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.exit_btn),
            style = Theme.typography.medium18,
            textAlign = TextAlign.Center,
        )
    }
}
