/*
 * Renders one SIP account as a card with name, number, incoming and outgoing ringtone labels, an
 * edit link and an enable switch. The card keeps no state of its own: every value shown is read
 * from the passed SipAccount, and both user actions go back to the caller as callbacks that carry
 * that same account. Ringtone labels come from formatRingtoneLabel, which reduces a stored URI or
 * file path to its last segment, with a localized system-ringtone label when no URI is set.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultCard
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultSwitch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.no_data
import torbeto.composeapp.generated.resources.telephony_screen_edit_btn
import torbeto.composeapp.generated.resources.telephony_screen_internal_number
import torbeto.composeapp.generated.resources.telephony_screen_name
import torbeto.composeapp.generated.resources.telephony_screen_number
import torbeto.composeapp.generated.resources.telephony_screen_outgoing_ringtone
import torbeto.composeapp.generated.resources.telephony_screen_ringtone
import torbeto.composeapp.generated.resources.telephony_screen_system_ringtone
import org.jetbrains.compose.resources.stringResource

/**
 * Each callback gets the account exactly as it was passed in, so the caller must find the matching
 * account and produce the updated state; the card only redraws when it is called again with a new
 * SipAccount.
 */
@Composable
fun SipAccountCard(
    sipAccount: SipAccount,
    isDarkTheme: Boolean,
    onToggleEnabled: (SipAccount) -> Unit,
    onEditClick: (SipAccount) -> Unit,
) {
    // Resolved once and shared by both ringtone fallbacks, so a null ringtoneUri and a null rbtUri
    // show the same label.
    val systemRingtoneLabel = stringResource(Res.string.telephony_screen_system_ringtone)
    val incomingRingtone = sipAccount.ringtoneUri
        ?.let { formatRingtoneLabel(it) }
        ?: systemRingtoneLabel
    // rbtUri feeds the outgoing-ringtone row; a null value falls back to the system label just
    // like the incoming one.
    val outgoingRingtone = sipAccount.rbtUri
        ?.let { formatRingtoneLabel(it) }
        ?: systemRingtoneLabel
    DefaultCard(
        isDarkTheme = isDarkTheme,
        onClick = null,
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weight 1f lets the text column take all the width the switch leaves, so long values
            // are cut off with an ellipsis instead of pushing the switch out of the row.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = stringResource(Res.string.telephony_screen_name),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular12,
                )
                DefaultSpacer(size = SpacerSizes.TERTIARY)

                // Only an empty name gets the no-data text; a name made only of spaces is shown as
                // it is.
                Text(
                    text = sipAccount.uiDisplayName.ifEmpty { stringResource(Res.string.no_data) },
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.medium16,
                )

                DefaultSpacer(size = SpacerSizes.SECONDARY)

                // The caption depends on outboundDid, which is not the value displayed below: a
                // blank or whitespace-only DID picks the internal-number caption, while the number
                // text still comes from displayNumber.
                Text(
                    text = if (sipAccount.outboundDid.isBlank()) {
                        stringResource(Res.string.telephony_screen_internal_number)
                    } else {
                        stringResource(Res.string.telephony_screen_number)
                    },
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular12,
                )
                DefaultSpacer(size = SpacerSizes.TERTIARY)

                Text(
                    text = sipAccount.displayNumber.ifEmpty { stringResource(Res.string.no_data) },
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular14,
                )

                DefaultSpacer(size = SpacerSizes.SECONDARY)

                Text(
                    text = stringResource(Res.string.telephony_screen_ringtone),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular12,
                )
                DefaultSpacer(size = SpacerSizes.TERTIARY)

                Text(
                    text = incomingRingtone,
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular12,
                )

                DefaultSpacer(size = SpacerSizes.SECONDARY)

                Text(
                    text = stringResource(Res.string.telephony_screen_outgoing_ringtone),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular12,
                )
                DefaultSpacer(size = SpacerSizes.TERTIARY)

                Text(
                    text = outgoingRingtone,
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.regular12,
                )

                DefaultSpacer(size = SpacerSizes.PRIMARY)

                // The edit action is this text's own clickable; no click handler is given to the
                // card itself.
                Text(
                    text = stringResource(Res.string.telephony_screen_edit_btn),
                    modifier = Modifier.clickable { onEditClick(sipAccount) },
                    color = Theme.colors.focusAccentColor,
                    style = Theme.typography.medium14,
                )
            }

            // The new checked value from the switch is thrown away; the caller gets the account
            // and decides the new state, which appears only through isEnabled on a later call.
            DefaultSwitch(
                checked = sipAccount.isEnabled,
                onCheckedChange = { onToggleEnabled(sipAccount) },
            )
        }
    }
}

// Takes the last path segment without query or fragment; falls back to the input when that segment is blank.
private fun formatRingtoneLabel(uriOrPath: String): String {
    // The query is cut before the fragment, so for "a/b#x?y" the '?' cut leaves "a/b#x" and the
    // '#' cut leaves "a/b".
    val cleaned = uriOrPath
        .substringBefore('?')
        .substringBefore('#')
    return cleaned
        .substringAfterLast('/')
        .substringAfterLast('\\')
        .ifBlank { uriOrPath }
}
