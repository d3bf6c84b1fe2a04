package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContact
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccContactAction
import com.norravan.softphone.core.model.aicc.rooms.AiccContactGroup
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_contacts_call
import org.jetbrains.compose.resources.stringResource

// A contact card; a closed contact is dimmed.
@Composable
private fun AiccContactCard(
    contact: AiccClientContact,
    group: AiccContactGroup,
    contacts: AiccContactsState,
    actions: AiccContactsActions,
    onWrite: (String) -> Unit,
) {
    val action = AiccClientContacts.actionOf(contact)
    // The clickable address of an email contact: the first valid recipient, or null when there is none.
    val writeTo = (if (action == AiccContactAction.EMAIL) contact.value ?: "" else null)
        ?.let { AiccEmailCompose.parseRecipients(it).valid }?.firstOrNull()?.address
    val canWrite = contacts.emailWritable
    val extension = AiccClientContacts.extensionOf(contact)
    // A closed contact is still shown, only dimmed to 55% opacity.
    AiccCard(Modifier.alpha(if (contact.open) 1f else 0.55f)) {
        AiccContactCardContent(contact, group, writeTo, canWrite, onWrite, action, contacts, actions, extension)
    }
}

/**
 * The contact address: click-to-write when an email is a valid recipient. Otherwise the value
 * stays selectable.
 */
@Composable
private fun AiccContactAddress(
    value: String,
    writeTo: String?,
    onWrite: (String) -> Unit,
) {
    // Both branches share one style, so link and plain text keep the same size and weight.
    val style = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    // The link shows the parsed recipient address rather than the raw value, so the two can
    // differ.
    if (writeTo != null) {
        Text(
            text = writeTo,
            color = SuperAppTheme.elementBrand,
            style = style,
            modifier = Modifier.clickable(role = Role.Button) { onWrite(writeTo) },
        )
    } else {
        // Non-email values, and emails with no valid recipient, stay copyable instead of
        // clickable.
        SelectionContainer { AiccContactAddressText(value, style) }
    }
}

/**
 * The call action: a spinner while this number dials, otherwise a call button. The button is
 * disabled when the number is not dialable, another call is dialing, or the number is resting.
 */
@Composable
private fun AiccCallAction(
    number: String,
    contacts: AiccContactsState,
    onCall: (String) -> Unit,
) {
    val label = stringResource(Res.string.aicc_context_contacts_call, number)
    if (contacts.dialing == number) {
        BackofficeTooltip(label) { AiccActionSpinner() }
        // Return so the spinner replaces the button. Only the number being dialed gets a spinner;
        // every other number still shows a button.
        return
    }
    // While any number is dialing, every other button is disabled, so this view never starts a
    // second call.
    AiccIconAction(
        Icons.Rounded.Call,
        label,
        onClick = { onCall(number) },
        enabled = AiccClientContacts.dialable(number) != null && contacts.dialing == null &&
            number !in contacts.resting,
    )
}
