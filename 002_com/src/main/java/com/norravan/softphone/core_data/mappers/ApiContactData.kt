/*
 * Turns a contact from the network API into a domain Contact tagged as an address-book source.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core_data.network.contactApi.dto.ApiContactData

fun ApiContactData.toContact(): Contact {
    val phones = this.phones.map { it.value }

    // Null name parts are skipped, so "Ann" with no surname gives "Ann"; the first phone, if there
    // is one, becomes the default.
    return Contact(
        id = this.id.toString(),
        displayName = listOfNotNull(this.name, this.surname).joinToString(" ").trim(),
        phones = LinkedHashSet(phones),
        null,
        null,
        defaultPhoneNumber = phones.firstOrNull(),
        source = ContactSources.ADDRESS_BOOK
    )
}
