/*
 * Builds a settings card for controlling diagnostic logging through a LogDiagnostics instance
 * looked up from Koin. The lookup runs once per composition. The switch's checked value lives in
 * local Compose state, which starts from the instance's verboseEnabled and is read back after
 * every setVerbose call. Both controls act directly on that single instance.
 */
package com.norravan.softphone.kmp.presentation.screens.safetySwitches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.platform.LogDiagnostics
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.components.ProfileSwitchRow
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.log_diagnostics_open_folder
import torbeto.composeapp.generated.resources.log_diagnostics_title
import torbeto.composeapp.generated.resources.log_diagnostics_verbose_caption
import torbeto.composeapp.generated.resources.log_diagnostics_verbose_title
import org.jetbrains.compose.resources.stringResource
import org.koin.mp.KoinPlatform

/**
 * Diagnostic logging controls: a "Verbose logging" toggle plus an "Open log folder"
 * action. Renders nothing when no [LogDiagnostics] is registered in Koin.
 */
@Composable
internal fun LogDiagnosticsCard() {
    // remember keeps the lookup result for as long as this call stays in the composition. Both
    // getKoinOrNull and getOrNull yield null instead of throwing when Koin isn't started or
    // nothing is bound, and the elvis return then leaves before any UI is emitted.
    val diagnostics = remember {
        KoinPlatform.getKoinOrNull()?.getOrNull<LogDiagnostics>()
    } ?: return
    // Because the state is seeded only once, a change made to verboseEnabled elsewhere isn't shown
    // here until this state is created again.
    var verboseState by remember { mutableStateOf(diagnostics.verboseEnabled) }

    ProfileCard {
        Text(
            text = stringResource(Res.string.log_diagnostics_title),
            style = TypographyTokens.Ds12Medium.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        )
        // The toggle callback is remembered with diagnostics as its key, so recompositions reuse
        // the same lambda unless the instance changes.
        ProfileSwitchRow(
            title = stringResource(Res.string.log_diagnostics_verbose_title),
            supporting = stringResource(Res.string.log_diagnostics_verbose_caption),
            checked = verboseState,
            onCheckedChange = remember(diagnostics) {
                { enabled ->
                    diagnostics.setVerbose(enabled)
                    // The switch reads back verboseEnabled instead of storing enabled, so it shows
                    // what the instance reports. For example, if a request for true leaves
                    // verboseEnabled false, the switch stays off.
                    verboseState = diagnostics.verboseEnabled
                }
            },
        )
        ProfileRule(ProfileRowDivider.Card)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The bound method reference sends every click to the same instance captured at
            // lookup.
            TextButton(
                text = stringResource(Res.string.log_diagnostics_open_folder),
                onClick = diagnostics::openLogFolder,
            )
        }
    }
}
