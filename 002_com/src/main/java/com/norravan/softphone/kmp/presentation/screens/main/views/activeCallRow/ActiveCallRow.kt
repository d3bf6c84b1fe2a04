/*
 * Renders a stack of full-width banners, one per SIP call, and picks each banner's look from the
 * call state. ActiveCallRow collects the calls and contacts flows from the view model, resolves a
 * display name for each call, and sends taps back to the view model as events. A single infinite
 * transition drives both the phone-icon swing on connected banners and the background pulse on
 * incoming banners, so all banners animate in step. Calls in any other state render nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.utils.safeForDisplay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_call_direction
import torbeto.composeapp.generated.resources.notification_action_accept
import torbeto.composeapp.generated.resources.notification_action_decline
import torbeto.composeapp.generated.resources.notification_incoming_call_title
import torbeto.composeapp.generated.resources.unknown_number

/**
 * Fixed background for paused, pausing and resuming banners, taken from neither Theme colour; the
 * text drawn on it is white.
 */
private val AmberColor = Color(0xFFFFA726)

/**
 * Defaults to a Koin-provided view model, so callers normally pass no argument.
 */
@Composable
fun ActiveCallRow(viewModel: ActiveCallRawVM = koinViewModel()) {
    // Each new list from the flow recomposes the column, and collection follows the lifecycle
    // rather than running while the screen is stopped.
    val calls by viewModel.calls.collectAsStateWithLifecycle()
    val contacts by viewModel.contacts.collectAsStateWithLifecycle()

    // Remembered once and shared by both animations below, so it keeps running while this
    // composable is shown, even when no banner reads its values.
    val infiniteTransition = rememberInfiniteTransition(label = "infinite")
    // Swings from -15 to 15 degrees in 500 ms and then reverses, so one full back-and-forth takes
    // 1 s; it is applied as rotationZ on the connected-call icon.
    val rotation by infiniteTransition.animateFloat(
        initialValue = -15f, targetValue = 15f,
        animationSpec = infiniteRepeatable(tween(500), RepeatMode.Reverse),
        label = "phone rotation"
    )
    // Oscillates between 0.65 and 1 every 600 ms in each direction and becomes the alpha of the
    // incoming banner's background colour.
    val pulseAlpha by infiniteTransition.animateFloat(
        initialValue = 0.65f, targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(600), RepeatMode.Reverse),
        label = "incoming pulse"
    )

    Column {
        for (call in calls) {
            // visible is constantly true, so the row expands in when it first enters composition.
            AnimatedVisibility(
                visible = true,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                // Looked up by the call's id; a missing entry yields null, and resolveDisplayName
                // then falls back to the SIP names.
                val contact = contacts[call.callId]
                val displayName = resolveDisplayName(call, contact)

                // Connected or streaming calls get the success-coloured banner with the swinging
                // icon. Paused, pausing or resuming calls get the amber banner. Incoming calls get
                // the pulsing banner with answer and decline. Any other state draws nothing.
                when (call.state) {
                    SipCallStates.STREAMS_RUNNING, SipCallStates.CONNECTED -> {
                        ActiveCallBannerRow(
                            displayName, Theme.colors.successAccentColor, rotation,
                            onClick = { viewModel.obtainEvent(ActiveCallRawVMEvent.OpenActiveCall) }
                        )
                    }
                    SipCallStates.PAUSED, SipCallStates.PAUSING, SipCallStates.RESUMING -> {
                        PausedCallBannerRow(displayName,
                            onClick = { viewModel.obtainEvent(ActiveCallRawVMEvent.OpenActiveCall) }
                        )
                    }
                    SipCallStates.INCOMING_RECEIVED, SipCallStates.INCOMING_EARLY_MEDIA -> {
                        // Answer and decline send their events only when callId is non-null; a tap
                        // anywhere else on the banner opens the active call screen.
                        IncomingCallBannerRow(displayName, pulseAlpha,
                            onAnswer = { call.callId?.let { viewModel.obtainEvent(ActiveCallRawVMEvent.AnswerIncomingCall(it)) } },
                            onDecline = { call.callId?.let { viewModel.obtainEvent(ActiveCallRawVMEvent.DeclineIncomingCall(it)) } },
                            onClick = { viewModel.obtainEvent(ActiveCallRawVMEvent.OpenActiveCall) }
                        )
                    }
                    else -> {}
                }
            }
        }
    }
}

// Prefers the contact name, then a non-numeric SIP display name, then a formatted number.
private fun resolveDisplayName(call: SipCall, contact: Contact?): String = try {
    // The checks run in order. A non-empty contact name wins. A SIP display name that
    // isValidPhoneNumber rejects is shown unchanged. A display name it accepts is formatted as an
    // international number. Otherwise the username is formatted. If none is present, an empty
    // string is returned, and each banner replaces it with the unknown_number text. Any Throwable
    // thrown here falls back to remoteUsername passed through safeForDisplay.
    val contactName = contact?.displayName
    val sipDisplayName = call.remoteDisplayName
    val sipUsername = call.remoteUsername
    when {
        !contactName.isNullOrEmpty() -> contactName
        !sipDisplayName.isNullOrEmpty() && !PhoneNumberUtils.isValidPhoneNumber(sipDisplayName) -> sipDisplayName
        !sipDisplayName.isNullOrEmpty() -> PhoneNumberUtils.formatToInternationalPhoneNumber(sipDisplayName)
        !sipUsername.isNullOrEmpty() -> PhoneNumberUtils.formatToInternationalPhoneNumber(sipUsername)
        else -> ""
    }
} catch (_: Throwable) { call.remoteUsername.safeForDisplay() }

/**
 * The background and the icon rotation come from the caller, so the rotation stays tied to the
 * shared transition; the whole banner is one ripple-free click target.
 */
@Composable
private fun ActiveCallBannerRow(
    displayName: String, backgroundColor: Color, rotation: Float,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth().height(ButtonSizes.PRIMARY.height).background(backgroundColor)
            .noRippleClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // This 40 dp slot is matched by the empty 40 dp box at the end of the row. Under
            // SpaceBetween, that keeps the name centred in the banner rather than shifted by the
            // icon.
            Box(Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = Icons.Rounded.Phone,
                    stringResource(Res.string.cd_call_direction),
                    modifier = Modifier.size(24.dp).graphicsLayer { rotationZ = rotation },
                    tint = Theme.colors.onPrimaryTextColor
                )
            }
            // weight(1f) gives the name all width left between the two side slots, cut to one line
            // with an ellipsis.
            Text(
                text = displayName.ifEmpty { stringResource(Res.string.unknown_number) },
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                color = Theme.colors.onPrimaryTextColor, textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = Theme.typography.medium14,
            )
            // Empty spacer with the same size as the icon slot, kept only for symmetry.
            Box(Modifier.size(40.dp))
        }
    }
}

@Composable
private fun PausedCallBannerRow(displayName: String, onClick: () -> Unit) {
    // Same layout as ActiveCallBannerRow, but with the fixed amber background and no animation.
    Box(
        modifier = Modifier.fillMaxWidth().height(ButtonSizes.PRIMARY.height).background(AmberColor)
            .noRippleClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Box(Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                // The pause mark is drawn as a text glyph rather than an Icon, so it carries no
                // content description.
                Text(text = "⏸", style = Theme.typography.medium16)
            }
            // Plain white text is used here instead of the theme's onPrimaryTextColor used on the
            // connected banner.
            Text(
                text = displayName.ifEmpty { stringResource(Res.string.unknown_number) },
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                color = Color.White, textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = Theme.typography.medium14,
            )
            Box(Modifier.size(40.dp))
        }
    }
}

@Composable
private fun IncomingCallBannerRow(
    displayName: String, pulseAlpha: Float,
    onAnswer: () -> Unit, onDecline: () -> Unit, onClick: () -> Unit
) {
    // Only the alpha of the error accent changes with pulseAlpha, so the hue stays fixed while the
    // banner brightens and dims. A tap on the banner outside the two buttons opens the active
    // call.
    Box(
        modifier = Modifier.fillMaxWidth().height(ButtonSizes.PRIMARY.height)
            .background(Theme.colors.errorAccentColor.copy(alpha = pulseAlpha))
            .noRippleClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // Spaced by 8 dp instead of SpaceBetween, because the two buttons on the right are unequal
        // to the icon slot; the name is left-aligned here.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Box(Modifier.size(32.dp), contentAlignment = Alignment.Center) {
                // Tilted by a fixed 20 degrees; unlike the connected banner, this icon does not
                // swing.
                Icon(
                    imageVector = Icons.Rounded.Phone,
                    stringResource(Res.string.notification_incoming_call_title),
                    modifier = Modifier.size(20.dp).graphicsLayer { rotationZ = 20f },
                    tint = Color.White
                )
            }
            // Takes the width left after the 32 dp icon and the two 80 dp buttons, and ellipsizes
            // long names.
            Text(
                text = displayName.ifEmpty { stringResource(Res.string.unknown_number) },
                modifier = Modifier.weight(1f), color = Color.White,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = Theme.typography.medium14,
            )
            // Decline pill. A 16 dp corner radius on a 32 dp height gives fully round ends. clip
            // comes before background so the translucent black fill follows the rounded shape, and
            // its own click handler calls onDecline.
            Box(
                Modifier.width(80.dp).height(32.dp).clip(RoundedCornerShape(16.dp))
                    .background(Color(0x33000000))
                    .noRippleClickable { onDecline() },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(Res.string.notification_action_decline),
                    color = Color.White, textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = Theme.typography.medium12,
                )
            }
            // Accept pill, built the same way but with a translucent white fill to lighten the
            // banner; it sits last in the row, after decline.
            Box(
                Modifier.width(80.dp).height(32.dp).clip(RoundedCornerShape(16.dp))
                    .background(Color(0x33FFFFFF))
                    .noRippleClickable { onAnswer() },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(Res.string.notification_action_accept),
                    color = Color.White, textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                    style = Theme.typography.medium12,
                )
            }
        }
    }
}
