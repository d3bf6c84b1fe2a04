package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Email
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContact
import com.norravan.softphone.core.model.aicc.rooms.AiccContactAction
import com.norravan.softphone.core.model.aicc.rooms.AiccContactGroup
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_write
import torbeto.composeapp.generated.resources.aicc_email_no_connector
import org.jetbrains.compose.resources.stringResource

// Contact card: a row with the channel label, the contact's chips and the write or
// email action, plus the call action when one is allowed, followed by the contact fields.
@Composable
private fun AiccContactCard(
    contact: AiccClientContact,
    group: AiccContactGroup,
    connector: AiccEmailConnector?,
    emailConnectors: List<AiccEmailConnector>,
    contacts: AiccContactsState,
    actions: AiccContactsActions,
    modifier: Modifier = Modifier,
) {
    val action = contact.action(connector)
    val preferredChannel = contacts.findPreferredEmailChannelForAction(action, connector, emailConnectors)
    val address = contacts.emailTargetAddress(contact, action, preferredChannel)
    val extension = contact.value?.asAiccInternalExtension()
    // With no preferred channel, writing counts as not allowed.
    val canWrite = preferredChannel?.canWrite == true
    val onWrite = actions.onWrite

    // The first matching branch wins, so a call contact with no number is marked as an error even
    // if it also has an email address, and any email address outranks an extension.
    val tint = when {
        action == AiccContactAction.CALL && contact.value == null -> AiccTone.Error
        address != null && canWrite -> AiccTone.Green
        address != null -> AiccTone.Muted
        extension != null -> AiccTone.Green
        action == AiccContactAction.CALL -> AiccTone.Cyan
        else -> AiccTone.Amber
    }

    AiccTintedCard(modifier, tint) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // A dash stands in when the contact has no channel.
                AiccMutedText(
                    contact.channel?.let { aiccContactLabel(aiccContactChannelRes(it), it) } ?: "\u2014"
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    AiccContactCardFlowItems(contact, address, onWrite, extension, canWrite)
                }
            }
            if (address != null) {
                val label = if (canWrite) {
                    stringResource(Res.string.aicc_context_contacts_write, address)
                } else {
                    stringResource(Res.string.aicc_email_no_connector)
                }
                // The lambda is remembered per handler and address, so it is rebuilt only when one
                // of them changes. When writing is not allowed, the button stays visible but
                // disabled, with the no-connector label.
                AiccIconAction(
                    Icons.Rounded.Email,
                    label,
                    remember(onWrite, address) { { onWrite(address) } },
                    enabled = canWrite,
                )
            }
            // The value is read into a local so the null check below carries over to the call.
            val number = contact.value
            // The call action needs a call-type contact, a number and call permission together.
            if (action == AiccContactAction.CALL && number != null && contacts.canCall) {
                AiccCallAction(number, contacts, actions.onCall)
            }
        }
        AiccContactFields(contact, group)
    }
}
