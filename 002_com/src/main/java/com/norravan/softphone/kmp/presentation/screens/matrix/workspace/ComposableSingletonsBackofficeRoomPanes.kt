/*
 * Holds two stored composable lambdas, tooltipLambda and tooltipLambdaAlt, whose identical bodies
 * pass the tip text and content slot unchanged to BackofficeTooltip.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

import androidx.compose.runtime.Composable
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip

internal object ComposableSingletonsBackofficeRoomPanesKt {
    internal val tooltipLambda: @Composable (String, @Composable () -> Unit) -> Unit = { tip, content ->
        BackofficeTooltip(tip, content)
    }

    internal val tooltipLambdaAlt: @Composable (String, @Composable () -> Unit) -> Unit = { tip, content ->
        BackofficeTooltip(tip, content)
    }
}
