/*
 * Draws one lazy-list contact row, chosen by index. It picks the phone to show and a display name,
 * marks the row selected when its lookup key matches, and builds the row's click and action
 * callbacks.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.contact.Contact

internal class ContactsBodyItemContent(
    private val items: List<Contact>,
    private val selectedKey: String?,
    private val onContactClick: (Contact) -> Unit,
    private val rowActions: (Contact, String?) -> ContactRowActions,
    private val unnamed: String,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val contact = items[index]
        // Uses the default number first, then the first listed phone, or null when the contact has
        // none.
        val phone = contact.defaultPhoneNumber ?: contact.phones.firstOrNull()
        // A blank name falls back to the phone number, then to the "unnamed" label
        val displayName = contact.displayName.ifBlank { phone ?: unnamed }
        ContactRow(
            name = displayName,
            number = phone,
            thumbnailPath = contact.thumbnailPath,
            selected = contact.lookupKey == selectedKey,
            onClick = remember(onContactClick, contact) {
                ContactClickAction(onContactClick, contact)
            },
            actions = rowActions(contact, phone),
        )
    }
}
