/*
 * Binds a contact-click callback to one contact as a no-argument function.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts

import com.norravan.softphone.core.model.contact.Contact

internal class ContactClickAction(
    private val onContactClick: (Contact) -> Unit,
    private val contact: Contact,
) : () -> Unit {
    /**
     * Passes the captured contact, so callers need not know which row fired.
     */
    override fun invoke() {
        onContactClick(contact)
    }
}
