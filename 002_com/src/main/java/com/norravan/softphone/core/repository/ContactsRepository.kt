/*
 * Exposes contacts as a StateFlow, so collectors always have a current list. Alongside it are
 * contact creation with or without a save destination, loading from the device and the address
 * book, and a non-suspending phone lookup with a nullable result.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import kotlinx.coroutines.flow.StateFlow

interface ContactsRepository {
    val contacts: StateFlow<List<Contact>>

    suspend fun createContact(name: String, surname: String, phone: String?): Result<Boolean>
    suspend fun createContact(
        name: String,
        surname: String,
        phone: String?,
        destination: ContactSaveDestination
    ): Result<Boolean>
    suspend fun loadContactsFromDevice(): Result<Unit>
    suspend fun fetchContactsFromAddressBook(): Result<Unit>
    fun getContactByPhoneNumber(phoneNumber: String): Contact?
}
