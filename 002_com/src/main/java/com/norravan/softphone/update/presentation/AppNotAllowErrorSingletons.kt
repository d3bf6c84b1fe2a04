/*
 * Provides exit label slots as RowScope composable lambdas that render the localized exit_btn
 * string, centered, in medium18 type; each object val holds one lambda instance reused wherever it
 * is passed.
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

internal object AppNotAllowErrorSingletons {
    /**
     * No color argument is given, so Text uses the style's color or else the content color set by
     * whatever hosts the row.
     */
    val exitOutlineButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.exit_btn),
            style = Theme.typography.medium18,
            textAlign = TextAlign.Center,
        )
    }

    val exitButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.exit_btn),
            style = Theme.typography.medium18,
            textAlign = TextAlign.Center,
        )
    }
}
