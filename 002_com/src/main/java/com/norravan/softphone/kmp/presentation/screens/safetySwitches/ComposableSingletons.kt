/*
 * Holds four composable lambdas as object properties, so each is built once and the same instance
 * is reused by every caller. The two button lambdas report the user's choice through
 * SafeStart.answer, and the two text lambdas only render localized strings.
 */
package com.norravan.softphone.kmp.presentation.screens.safetySwitches

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norravan.softphone.core.safety.SafeStart
import com.norravan.superapp.designsystem.components.TextButton
import torbeto.composeapp.generated.resources.safe_mode_offer_enable
import torbeto.composeapp.generated.resources.safe_mode_offer_message_running
import torbeto.composeapp.generated.resources.safe_mode_offer_normal
import torbeto.composeapp.generated.resources.safe_mode_offer_title
import org.jetbrains.compose.resources.stringResource

/** Shared composable lambdas for the safe mode offer: title, message and the two answer buttons. */
internal object ComposableSingletons {
    /**
     * Tapping this button passes true to SafeStart.answer. The label is resolved from string
     * resources during composition.
     */
    val lambda_1288774243: @Composable () -> Unit = {
        TextButton(
            stringResource(torbeto.composeapp.generated.resources.Res.string.safe_mode_offer_enable),
            { SafeStart.answer(true) }
        )
    }
    /**
     * This button passes false, and that boolean is the only thing separating its answer from the
     * enable button's.
     */
    val lambda_878163877: @Composable () -> Unit = {
        TextButton(
            stringResource(torbeto.composeapp.generated.resources.Res.string.safe_mode_offer_normal),
            { SafeStart.answer(false) }
        )
    }
    val lambda_467553511: @Composable () -> Unit = {
        Text(stringResource(torbeto.composeapp.generated.resources.Res.string.safe_mode_offer_title))
    }
    /**
     * Shows the safe_mode_offer_message_running resource as plain Text.
     */
    val lambda1885235320: @Composable () -> Unit = {
        Text(stringResource(torbeto.composeapp.generated.resources.Res.string.safe_mode_offer_message_running))
    }
}
