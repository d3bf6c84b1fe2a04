/*
 * Renders the incoming-call screen. IncomingCall collects the ringing call and the list of active
 * calls from IncomingCallVM and passes a peer header and two callbacks to IncomingCallView. The
 * callbacks send AnswerCall or DeclineCall events back to the view model. IncomingCallView wraps
 * the call scaffold, and when an active call exists it adds ActiveCallWillHoldCard as a banner
 * naming that call.
 */
package com.norravan.softphone.kmp.presentation.screens.incomingCall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.utils.safeForDisplay
import com.norravan.softphone.kmp.presentation.screens.activeCall.CallHeroPeer
import com.norravan.softphone.kmp.presentation.screens.activeCall.CallHeroScaffold
import com.norravan.softphone.kmp.presentation.screens.activeCall.SuperAppCallSurface
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneCardSurface
import com.norravan.softphone.kmp.presentation.screens.main.superapp.SoftphoneTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.CallActionButton
import com.norravan.superapp.designsystem.components.CallActionButtonStyle
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.in_call_with
import torbeto.composeapp.generated.resources.incoming_call_active_will_hold
import torbeto.composeapp.generated.resources.sa_sp_call_answer
import torbeto.composeapp.generated.resources.sa_sp_call_decline
import torbeto.composeapp.generated.resources.sa_sp_call_incoming
import torbeto.composeapp.generated.resources.unknown_number
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun IncomingCall(
    viewModel: IncomingCallVM = koinViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops consuming call updates while it is in the background.
    val incomingSipCall by viewModel.incomingCall.collectAsStateWithLifecycle()
    val activeCalls by viewModel.activeCalls.collectAsStateWithLifecycle()
    // The string is resolved here, outside the theme block, and is handed to safeForDisplay as the
    // fallback for the peer number.
    val unknownNumber = stringResource(Res.string.unknown_number)

    SuperAppTheme(darkTheme = LocalIsDarkTheme.current) {
        // The delegated state is copied into a local val so that each null-safe read below uses
        // the same snapshot. If no call is ringing, the name is null and the number goes through
        // safeForDisplay with the fallback.
        val incoming = incomingSipCall
        IncomingCallView(
            peer = CallHeroPeer(
                name = incoming?.remoteDisplayName,
                number = incoming?.remoteUsername.safeForDisplay(unknownNumber),
            ),
            activeCalls = activeCalls,
            onAnswerCall = remember(viewModel) { { viewModel.obtainEvent(IncomingCallVMEvent.AnswerCall) } },
            onDeclineCall = remember(viewModel) { { viewModel.obtainEvent(IncomingCallVMEvent.DeclineCall) } },
        )
    }
}

@Composable
private fun IncomingCallView(
    peer: CallHeroPeer,
    activeCalls: List<SipCall>,
    onAnswerCall: () -> Unit,
    onDeclineCall: () -> Unit,
) {
    // Only the first active call is shown. An empty list yields null, and no banner is passed.
    val activeCall = activeCalls.firstOrNull()

    SuperAppCallSurface {
        // The banner slot receives null rather than an empty composable when there is no active
        // call, so the scaffold gets no banner content at all.
        CallHeroScaffold(
            peer = peer,
            phaseLabel = stringResource(Res.string.sa_sp_call_incoming),
            banner = if (activeCall == null) null else {
                { ActiveCallWillHoldCard(activeCall) }
            },
            actions = {
                val declineDescription = stringResource(Res.string.sa_sp_call_decline)
                val answerDescription = stringResource(Res.string.sa_sp_call_answer)

                SoftphoneTooltip(label = declineDescription) {
                    // With label null the button shows only its icon. The contentDescription
                    // supplies the accessible text, and the surrounding tooltip shows the same
                    // string.
                    CallActionButton(
                        icon = SoftphoneIcons.callEnd,
                        label = null,
                        contentDescription = declineDescription,
                        style = CallActionButtonStyle.DECLINE,
                        onClick = onDeclineCall,
                    )
                }
                SoftphoneTooltip(label = answerDescription) {
                    CallActionButton(
                        icon = SoftphoneIcons.callFill,
                        label = null,
                        contentDescription = answerDescription,
                        style = CallActionButtonStyle.ACCEPT,
                        onClick = onAnswerCall,
                    )
                }
            },
        )
    }
}

@Composable
private fun ActiveCallWillHoldCard(activeCall: SipCall) {
    val colors = SuperAppTheme.colors
    // The display name is used when present, otherwise the username. The result goes through
    // safeForDisplay without an explicit fallback.
    val activeCallName = (activeCall.remoteDisplayName ?: activeCall.remoteUsername).safeForDisplay()

    SoftphoneCardSurface(
        modifier = Modifier.padding(bottom = 16.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(
                text = stringResource(Res.string.in_call_with),
                color = colors.textSecondary,
                style = TypographyTokens.regular14.toTextStyle(),
            )
            // The name line is skipped when the cleaned name is empty, leaving only the two
            // explanatory texts.
            if (activeCallName.isNotEmpty()) {
                Text(
                    text = activeCallName,
                    color = colors.textPrimary,
                    style = TypographyTokens.medium16.toTextStyle(),
                )
            }
            // The 4.dp top padding separates this smaller note from the name or heading above it.
            Text(
                text = stringResource(Res.string.incoming_call_active_will_hold),
                modifier = Modifier.padding(top = 4.dp),
                color = colors.textSecondary,
                style = TypographyTokens.regular12.toTextStyle(),
            )
        }
    }
}
