/*
 * Keeps an in-memory contact list, exposed as a StateFlow, and creates contacts on the device, in
 * the remote address book, or in both. createContact checks the name, builds a display name and a
 * phone set, and then calls saveToDevice, saveToAddressBook, or both. Each save helper appends the
 * new contact to the list when it succeeds. Loading and clearing replace the whole list while
 * holding the mutex. Phone lookups scan whatever list is current.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core_data.network.contactApi.ContactApi
import com.norravan.softphone.core_data.network.contactApi.dto.PhoneData
import com.norravan.softphone.core_data.network.contactApi.dto.UpsertContactDTO
import com.norravan.softphone.core_data.utils.ContactsProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ContactRepositoryImpl(
    private val contactsProvider: ContactsProvider,
    private val contactApi: ContactApi
) : ContactsRepository {

    /**
     * Held only by clearSessionContacts and loadContactsFromDevice, so a load and a clear never
     * overlap.
     */
    private val contactsMutex = Mutex()

    private val _contacts = MutableStateFlow<List<Contact>>(emptyList())
    /**
     * Read-only view of the same flow; collectors see each new list assigned to _contacts.
     */
    override val contacts: StateFlow<List<Contact>> = _contacts

    override suspend fun createContact(
        name: String,
        surname: String,
        phone: String?
    ): Result<Boolean> {
        // Without an explicit destination, contacts are saved to the device only.
        return createContact(name, surname, phone, ContactSaveDestination.DEVICE)
    }

    override suspend fun createContact(
        name: String,
        surname: String,
        phone: String?,
        destination: ContactSaveDestination
    ): Result<Boolean> {
        return try {
            // Fails only when both parts are blank; one blank part is allowed, so ("", "Lee") goes
            // on to be saved.
            if (name.isBlank() && surname.isBlank()) {
                return Result.failure(IllegalArgumentException("Name and surname cannot both be empty"))
            }

            // Joins the non-blank parts with one space: ("Ann", "Lee") gives "Ann Lee", ("Ann", "
            // ") gives "Ann", and ("", "Lee") gives "Lee".
            val displayName = buildString {
                if (name.isNotBlank()) append(name)
                if (surname.isNotBlank()) {
                    if (isNotEmpty()) append(" ")
                    append(surname)
                }
            }

            // Holds at most the one given phone; a null or blank phone leaves it empty.
            val phones = LinkedHashSet<String>()
            if (!phone.isNullOrBlank()) {
                phones.add(phone)
            }

            when (destination) {
                ContactSaveDestination.DEVICE -> {
                    saveToDevice(displayName, phones, phone)
                }
                ContactSaveDestination.ADDRESS_BOOK -> {
                    saveToAddressBook(name, surname, phone)
                }
                ContactSaveDestination.BOTH -> {
                    // Both saves run in order, device first, and the address book save runs even
                    // if the device save failed. Each successful save appends its own entry, so
                    // two successes add two contacts, one per source.
                    val deviceResult = saveToDevice(displayName, phones, phone)
                    val apiResult = saveToAddressBook(name, surname, phone)

                    // Succeeds as long as at least one destination saved the contact
                    if (deviceResult.isFailure && apiResult.isFailure) {
                        return Result.failure(Exception("Failed to save contact to both destinations"))
                    }

                    Result.success(true)
                }
            }
        } catch (e: Exception) {
            Result.failure(Exception("Failed to create contact: ${e.message}"))
        }
    }

    private suspend fun saveToDevice(
        displayName: String,
        phones: LinkedHashSet<String>,
        phone: String?
    ): Result<Boolean> {
        val validPhone = if (phone != null && phone.isNotBlank()) phone else null
        val newContact = Contact(
            "",
            displayName,
            phones,
            null,
            null,
            validPhone,
            ContactSources.DEVICE
        )

        // The list changes only when the provider reports success; false becomes a failure result
        // with no local change.
        val success = contactsProvider.addContact(newContact)
        if (success) {
            // Assigns a new list rather than changing the old one, so the StateFlow sees a
            // different value and emits it.
            _contacts.value = _contacts.value + newContact
            return Result.success(true)
        }

        return Result.failure(Exception("Failed to add contact to device"))
    }

    private suspend fun saveToAddressBook(
        name: String,
        surname: String,
        phone: String?
    ): Result<Boolean> {
        return try {
            // A blank surname is sent as null, and a missing or blank phone is sent as an empty
            // phone list.
            val upsertContactDTO = UpsertContactDTO(
                name = name,
                surname = surname.ifBlank { null },
                phones = if (!phone.isNullOrBlank()) listOf(PhoneData(value = phone)) else emptyList()
            )

            // The call's return value is not used; if it throws, the local append below is skipped
            // and the catch returns a failure.
            contactApi.createContact(upsertContactDTO)

            val displayName = buildString {
                if (name.isNotBlank()) append(name)
                if (surname.isNotBlank()) {
                    if (isNotEmpty()) append(" ")
                    append(surname)
                }
            }

            val phones = LinkedHashSet<String>()
            if (!phone.isNullOrBlank()) {
                phones.add(phone)
            }

            val validPhone = if (!phone.isNullOrBlank()) phone else null
            val newContact = Contact(
                "",
                displayName,
                phones,
                null,
                null,
                validPhone,
                ContactSources.ADDRESS_BOOK
            )

            // Appended only after the API call returned without throwing, and tagged with the
            // ADDRESS_BOOK source.
            _contacts.value = _contacts.value + newContact
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(Exception("Failed to save contact to address book: ${e.message}"))
        }
    }

    suspend fun clearSessionContacts() {
        contactsMutex.withLock {
            _contacts.value = emptyList()
        }
    }

    override suspend fun loadContactsFromDevice(): Result<Unit> =
        contactsMutex.withLock {
            try {
                // Replaces the whole list, so contacts appended earlier by the save helpers are
                // dropped unless the provider returns them.
                val contacts = contactsProvider.loadContacts()
                _contacts.value = contacts
                Result.success(Unit)
            } catch (ce: CancellationException) {
                // Rethrown so that coroutine cancellation propagates instead of becoming a failure
                // result.
                throw ce
            } catch (e: Exception) {
                Result.failure(Exception("Failed to load contacts", e))
            }
        }

    // Address book contacts are currently loaded through the device provider
    override suspend fun fetchContactsFromAddressBook(): Result<Unit> {
        return loadContactsFromDevice()
    }

    // Matches on digits only, against the contact's phones or its SIP address
    override fun getContactByPhoneNumber(phoneNumber: String): Contact? {
        return try {
            // "+1 (555) 010-2000" becomes "15550102000", and each stored phone is reduced to
            // digits in the same way before comparing. The SIP address is compared as it is
            // stored, without filtering.
            val onlyDigitsPhoneNumber = phoneNumber.filter { it.isDigit() }
            // Returns the first matching contact in list order, or null if none matches.
            contacts.value.find { contact ->
                contact.phones.map { phone ->
                    phone.filter { it.isDigit() }
                }.any {
                    it == onlyDigitsPhoneNumber
                } || contact.sipAddress == onlyDigitsPhoneNumber
            }
        } catch (e: Exception) {
            // Any exception gives null, the same result as no match.
            null
        }
    }
}
