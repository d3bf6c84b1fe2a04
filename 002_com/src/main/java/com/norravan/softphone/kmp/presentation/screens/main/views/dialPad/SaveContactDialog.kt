/*
 * Shows a modal dialog for saving a phone number as a contact, with editable name, surname and
 * phone fields plus a choice of where to save. The entered values and the chosen destination live
 * in remembered Compose state inside SaveContactDialog. Confirming checks that the name is not
 * blank, then hands the trimmed values to onConfirm. The caller owns isSaving: while it is true
 * the fields and buttons are disabled, outside dismissal is ignored and the save label becomes a
 * spinner. DestinationOption draws each destination as a radio row, and desktop gets one fixed
 * choice.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPad

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.kmp.platform.isDesktop as isDesktopPlatform
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.contact_book_brand_mcn
import torbeto.composeapp.generated.resources.save_btn
import torbeto.composeapp.generated.resources.save_contact_destination_address_book
import torbeto.composeapp.generated.resources.save_contact_destination_both
import torbeto.composeapp.generated.resources.save_contact_destination_device
import torbeto.composeapp.generated.resources.save_contact_destination_label
import torbeto.composeapp.generated.resources.save_contact_name
import torbeto.composeapp.generated.resources.save_contact_name_required
import torbeto.composeapp.generated.resources.save_contact_phone
import torbeto.composeapp.generated.resources.save_contact_surname
import torbeto.composeapp.generated.resources.save_contact_title
import org.jetbrains.compose.resources.stringResource

/**
 * The dialog never closes itself after confirming; the caller must set isSaving and later remove
 * the dialog. Field state is remembered without keys, so phoneNumber only seeds the phone field
 * when the dialog first composes, and later changes to the argument are ignored while it stays
 * shown.
 */
@Composable
fun SaveContactDialog(
    phoneNumber: String,
    isSaving: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (firstName: String, lastName: String, phone: String, destination: ContactSaveDestination) -> Unit,
) {
    // Remembered so the platform check runs once for as long as the dialog stays in composition,
    // not on every recomposition.
    val isDesktop = remember { isDesktopPlatform() }
    // The brand string is passed as a format argument into the address book label. Both the fixed
    // desktop option and the mobile option reuse this one label.
    val addressBookLabel = stringResource(Res.string.save_contact_destination_address_book, stringResource(Res.string.contact_book_brand_mcn))
    var name by remember { mutableStateOf("") }
    var surname by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf(phoneNumber) }
    // Only becomes true on a failed confirm click, so an empty name shows no error when the dialog
    // first opens.
    var nameError by remember { mutableStateOf(false) }
    // Desktop starts on ADDRESS_BOOK because that is the only option it shows, and nothing there
    // changes the selection. So onConfirm always receives ADDRESS_BOOK on desktop. Other platforms
    // start on DEVICE.
    var selectedDestination by remember {
        mutableStateOf(
            if (isDesktop) ContactSaveDestination.ADDRESS_BOOK else ContactSaveDestination.DEVICE
        )
    }
    val isValid = name.isNotBlank()

    // One color set shared by all three text fields so their borders, labels and error states
    // match.
    val textFieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Theme.colors.primaryTextColor,
        unfocusedTextColor = Theme.colors.primaryTextColor,
        cursorColor = Theme.colors.cursorColor,
        focusedBorderColor = Theme.colors.inputBorderFocusColor,
        unfocusedBorderColor = Theme.colors.inputBorderColor,
        errorBorderColor = Theme.colors.inputBorderErrorColor,
        focusedLabelColor = Theme.colors.inputBorderFocusColor,
        unfocusedLabelColor = Theme.colors.secondaryTextColor,
        errorLabelColor = Theme.colors.errorAccentColor,
    )

    // A back press or outside tap is ignored while isSaving is true, and the cancel button is
    // disabled then too, so nothing can close the dialog in the middle of a save.
    AlertDialog(
        onDismissRequest = { if (!isSaving) onDismiss() },
        confirmButton = {
            TextButton(
                onClick = {
                    if (name.isBlank()) {
                        // A blank name such as "   " raises the error and leaves the click handler
                        // without calling onConfirm. Otherwise every value is trimmed, so " Ann "
                        // arrives as "Ann". Surname and phone are not checked and may be empty.
                        nameError = true
                        return@TextButton
                    }
                    onConfirm(name.trim(), surname.trim(), phone.trim(), selectedDestination)
                },
                enabled = !isSaving,
                shape = RoundedCornerShape(Defaults.primaryShape),
            ) {
                // While saving, the button is disabled and shows a 16dp spinner instead of its
                // label, so repeated clicks cannot call onConfirm again.
                if (isSaving) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = Theme.colors.buttonTextContentColor,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        text = stringResource(Res.string.save_btn),
                        color = Theme.colors.buttonTextContentColor,
                        style = Theme.typography.medium14,
                    )
                }
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !isSaving,
                shape = RoundedCornerShape(Defaults.primaryShape),
            ) {
                // Cancel calls onDismiss straight away, with no check on the entered values.
                Text(
                    text = stringResource(Res.string.cancel_btn),
                    color = Theme.colors.buttonTextContentColor,
                    style = Theme.typography.medium14,
                )
            }
        },
        title = {
            Text(
                text = stringResource(Res.string.save_contact_title),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium14,
            )
        },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Typing a non-blank value clears a shown error. Clearing the field again does not
                // bring the error back; only the confirm button sets it.
                OutlinedTextField(
                    value = name,
                    onValueChange = {
                        name = it
                        if (it.isNotBlank()) nameError = false
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isSaving,
                    label = { Text(stringResource(Res.string.save_contact_name)) },
                    supportingText = if (nameError) {
                        { Text(stringResource(Res.string.save_contact_name_required)) }
                    } else {
                        // With no error, the field shows no helper text below it.
                        null
                    },
                    isError = nameError,
                    singleLine = true,
                    colors = textFieldColors,
                )
                // Surname is optional and has no validation beyond the trim on confirm.
                OutlinedTextField(
                    value = surname,
                    onValueChange = { surname = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isSaving,
                    label = { Text(stringResource(Res.string.save_contact_surname)) },
                    singleLine = true,
                    colors = textFieldColors,
                )
                // Starts with the passed number and can be edited freely; no format check is
                // applied before confirm.
                OutlinedTextField(
                    value = phone,
                    onValueChange = { phone = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isSaving,
                    label = { Text(stringResource(Res.string.save_contact_phone)) },
                    singleLine = true,
                    colors = textFieldColors,
                )
                // Heading above the destination choices, spaced a little further from the fields.
                Text(
                    text = stringResource(Res.string.save_contact_destination_label),
                    modifier = Modifier.padding(top = 8.dp),
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.medium14,
                )
                // This option is disabled and its onClick does nothing, so selectedDestination
                // keeps its ADDRESS_BOOK starting value.
                if (isDesktop) {
                    // On desktop only the address book is available, shown as a fixed choice
                    DestinationOption(
                        label = addressBookLabel,
                        isSelected = true,
                        enabled = false,
                        onClick = {},
                    )
                } else {
                    // Each option compares against the one selectedDestination value, so exactly
                    // one of the three radios is marked at a time. All three are disabled while
                    // saving.
                    DestinationOption(
                        label = stringResource(Res.string.save_contact_destination_device),
                        isSelected = selectedDestination == ContactSaveDestination.DEVICE,
                        enabled = !isSaving,
                        onClick = { selectedDestination = ContactSaveDestination.DEVICE },
                    )
                    DestinationOption(
                        label = addressBookLabel,
                        isSelected = selectedDestination == ContactSaveDestination.ADDRESS_BOOK,
                        enabled = !isSaving,
                        onClick = { selectedDestination = ContactSaveDestination.ADDRESS_BOOK },
                    )
                    // BOTH is a third value of its own and is passed to onConfirm unchanged; this
                    // dialog does not split it into two saves.
                    DestinationOption(
                        label = stringResource(Res.string.save_contact_destination_both),
                        isSelected = selectedDestination == ContactSaveDestination.BOTH,
                        enabled = !isSaving,
                        onClick = { selectedDestination = ContactSaveDestination.BOTH },
                    )
                }
            }
        },
        containerColor = Theme.colors.alertBackgroundColor,
    )
}

/**
 * Draws one destination as a radio button followed by a label. Only the radio button takes clicks,
 * because the Row has no click modifier, so tapping the text does not select the option.
 */
@Composable
private fun DestinationOption(
    label: String,
    isSelected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Disabled colors keep the normal hues at 60% alpha, so the fixed desktop choice still
        // reads as selected but looks inactive.
        RadioButton(
            selected = isSelected,
            onClick = onClick,
            enabled = enabled,
            colors = RadioButtonDefaults.colors(
                selectedColor = Theme.colors.focusAccentColor,
                unselectedColor = Theme.colors.secondaryTextColor,
                disabledSelectedColor = Theme.colors.focusAccentColor.copy(alpha = 0.6f),
                disabledUnselectedColor = Theme.colors.secondaryTextColor.copy(alpha = 0.6f),
            ),
        )
        // When disabled, the label switches to the secondary text color to match the faded radio
        // button.
        Text(
            text = label,
            modifier = Modifier.padding(start = 4.dp),
            color = if (enabled) Theme.colors.primaryTextColor else Theme.colors.secondaryTextColor,
            style = Theme.typography.regular14,
        )
    }
}
