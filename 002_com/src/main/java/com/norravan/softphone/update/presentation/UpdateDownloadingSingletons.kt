/*
 * Supplies two label slots as RowScope composable lambdas that render the localized upload_btn
 * string centered in medium18 type; held as object vals, each is created once and reused.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.norravan.softphone.core_ui.theme.Theme
import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.upload_btn
import org.jetbrains.compose.resources.stringResource

internal object UpdateDownloadingSingletons {
    val uploadOutlineButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.upload_btn),
            style = Theme.typography.medium18,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Same content as the outline slot; with no color set, the text follows the color provided by
     * its container.
     */
    val uploadButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.upload_btn),
            style = Theme.typography.medium18,
            textAlign = TextAlign.Center,
        )
    }
}
