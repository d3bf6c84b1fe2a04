/*
 * Shows the outgoing-call screen. It collects the view model's current call and failure reason,
 * and passes that same pair to the status mapper to get a phase label and an error flag. Those
 * values, with the remote peer's name and number, fill the shared call hero scaffold. The only
 * action is a decline-styled end-call button that sends TerminateCall to the view model.
 */
package com.norravan.softphone.kmp.presentation.screens.outgoingCall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.utils.safeForDisplay
import com.norravan.softphone.kmp.presentation.screens.activeCall.CallHeroPeer
import com.norravan.softphone.kmp.presentation.screens.activeCall.CallHeroScaffold
import com.norravan.softphone.kmp.presentation.screens.activeCall.SuperAppCallSurface
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_call_cancel
import torbeto.composeapp.generated.resources.unknown_number

@Composable
fun OutgoingCall(viewModel: OutgoingCallVM = koinViewModel()) {
    // Both flows are collected with lifecycle awareness, so the screen recomposes whenever either
    // the call or the failure reason changes.
    val sipCall by viewModel.outgoingCall.collectAsStateWithLifecycle()
    val failureReason by viewModel.failureReason.collectAsStateWithLifecycle()
    val unknownNumberText = stringResource(Res.string.unknown_number)
    // The label and the error flag are built from the same state and reason, so failure text
    // always gets error styling. For example, a null state with reason BUSY gives the busy failure
    // text with phaseIsError true.
    val statusText = stringResource(
        resolveOutgoingCallStatusMessage(
            state = sipCall?.state,
            reason = failureReason,
        )
    )
    val showErrorStatus = isOutgoingCallStatusError(
        state = sipCall?.state,
        reason = failureReason,
    )

    SuperAppTheme(darkTheme = LocalIsDarkTheme.current) {
        SuperAppCallSurface {
            // The display name is passed as it is and may be null. The number goes through
            // safeForDisplay, with the localized unknown-number text as its fallback.
            CallHeroScaffold(
                peer = CallHeroPeer(
                    name = sipCall?.remoteDisplayName,
                    number = sipCall?.remoteUsername.safeForDisplay(unknownNumberText),
                ),
                phaseLabel = statusText,
                phaseIsError = showErrorStatus,
                actions = {
                    val cancelLabel = stringResource(Res.string.sa_sp_call_cancel)
                    SoftphoneTooltip(cancelLabel) {
                        // With a null label the button shows only its icon. The cancel text
                        // therefore serves as both the tooltip and the accessibility description.
                        CallActionButton(
                            icon = SoftphoneIcons.callEnd,
                            label = null,
                            contentDescription = cancelLabel,
                            style = CallActionButtonStyle.DECLINE,
                            onClick = { viewModel.obtainEvent(OutgoingCallVMEvent.TerminateCall) },
                        )
                    }
                },
            )
        }
    }
}
