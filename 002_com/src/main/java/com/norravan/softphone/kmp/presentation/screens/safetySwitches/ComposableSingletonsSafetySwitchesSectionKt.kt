package com.norravan.softphone.kmp.presentation.screens.safetySwitches

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.norravan.softphone.core.safety.SafeStart
import com.norravan.superapp.designsystem.components.TextButton
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.safe_mode_offer_enable
import torbeto.composeapp.generated.resources.safe_mode_offer_message_running
import torbeto.composeapp.generated.resources.safe_mode_offer_normal
import torbeto.composeapp.generated.resources.safe_mode_offer_title
import org.jetbrains.compose.resources.stringResource

/**
 * Holds the slot contents for the safe mode offer dialog. No lambda captures outer state, so one
 * shared instance per slot serves every call. Each string is looked up inside its lambda during
 * composition, so labels follow the current resources. Enable answers SafeStart with true; run
 * normally answers false.
 */
internal object `ComposableSingletons$SafetySwitchesSectionKt` {
    // Compose cache: each lambda is hoisted into a singleton so slot APIs
    // receive a stable function reference across recompositions.

    /** Button that answers the safe mode offer with "enable". */
    internal val `lambda$_1288774243`: @Composable () -> Unit = {
        val enableSafeModeLabel = stringResource(Res.string.safe_mode_offer_enable)
        TextButton(enableSafeModeLabel, { SafeStart.answer(true) })
    }

    /** Button that answers the safe mode offer with "run normally". */
    internal val `lambda$_878163877`: @Composable () -> Unit = {
        val runNormallyLabel = stringResource(Res.string.safe_mode_offer_normal)
        TextButton(runNormallyLabel, { SafeStart.answer(false) })
    }

    /** Dialog headline. */
    internal val `lambda$_467553511`: @Composable () -> Unit = {
        Text(stringResource(Res.string.safe_mode_offer_title))
    }

    /** Dialog body. */
    internal val `lambda$1885235320`: @Composable () -> Unit = {
        Text(stringResource(Res.string.safe_mode_offer_message_running))
    }
}
