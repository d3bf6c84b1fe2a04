/*
 * Reads the whole address book from ContactApi page by page into Contact objects, and sends a new
 * contact to the API. loadContacts keeps requesting pages until the offset plus the page size
 * reaches the total count, and it throws if the offset does not advance or a page comes back empty
 * before then. addContact returns false instead of throwing.
 */
package com.norravan.softphone.core_data.utils

import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core_data.network.contactApi.ContactApi
import com.norravan.softphone.core_data.network.contactApi.dto.PhoneData
import com.norravan.softphone.core_data.network.contactApi.dto.UpsertContactDTO

class ContactsProvider (
    private val contactApi: ContactApi
){

    suspend fun loadContacts(): List<Contact> {
        // This linked map keeps the order in which contacts first appear, while a later page with
        // the same id replaces the earlier entry.
        val contacts = linkedMapOf<String, Contact>()
        var page = 1
        var previousOffset: Int? = null

        while (true) {
            val response = contactApi.getContacts(pageNumber = page)
            // Without this check, a server that repeats the same offset would make the loop run
            // forever.
            if (previousOffset != null && response.offset <= previousOffset) {
                error("La página de la libreta de direcciones no avanzó")
            }

            response.data.forEach { dto ->
                val id = dto.id.toString()
                val phones = dto.phones
                    .map { phone -> phone.value }
                    .toCollection(linkedSetOf())
                contacts[id] = Contact(
                    id = id,
                    displayName = listOfNotNull(dto.name, dto.surname).joinToString(" "),
                    phones = phones,
                    source = ContactSources.ADDRESS_BOOK,
                    defaultPhoneNumber = phones.firstOrNull()
                )
            }

            // Example: offset 40, 20 items and a total of 60 gives 40 + 20 >= 60, so this is the
            // last page.
            if (response.offset + response.data.size >= response.totalCount) {
                return contacts.values.toList()
            }

            if (response.data.isEmpty()) {
                error("Página incompleta en la libreta de direcciones")
            }

            previousOffset = response.offset
            page += 1
        }
    }

    suspend fun addContact(contact: Contact): Boolean {
        return try {
            // Separar nombre y apellido de forma segura
            val nameParts = contact.displayName.split(" ", limit = 2)
            // Only the first space splits the name, so "Ana María López" gives the name "Ana" and
            // the surname "María López". "Ana" alone, or "Ana " with a trailing space, gives a
            // null surname.
            val name = nameParts.getOrNull(0) ?: contact.displayName
            val surname = nameParts.getOrNull(1)?.takeIf { it.isNotBlank() }

            val dto = UpsertContactDTO(
                name = name,
                surname = surname,
                phones = contact.phones.map { PhoneData(value = it) }
            )

            contactApi.createContact(dto)
            true
        } catch (e: Exception) {
            println("Error adding contact: ${e.message}")
            false
        }
    }

    // Para Desktop no necesitamos verificar permisos
    suspend fun checkPermission(): Boolean = true
    suspend fun requestPermission(): Boolean = true
}
