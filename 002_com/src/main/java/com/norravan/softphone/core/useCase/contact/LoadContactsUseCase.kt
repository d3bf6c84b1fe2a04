/*
 * Loads contacts into the repository from the device, the address book, or both, chosen by the
 * param's source, and reports the outcome as a Result.
 */
package com.norravan.softphone.core.useCase.contact

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.model.contact.GetContactsParam
import com.norravan.softphone.core.repository.ContactsRepository

class LoadContactsUseCase(private val contactsRepository: ContactsRepository) :
    UseCaseSuspendedWithParam<GetContactsParam, Result<Unit>> {
    override suspend fun invoke(param: GetContactsParam): Result<Unit> {
        // This when is an expression with no else branch, so every source value and null each need
        // their own branch, and a new source must be added here.
        return when (param.source) {
            ContactSources.DEVICE -> {
                contactsRepository.loadContactsFromDevice()
            }

            ContactSources.ADDRESS_BOOK -> {
                contactsRepository.fetchContactsFromAddressBook()
            }

            null -> {
                // No source given: load device contacts, then report the address book result
                contactsRepository.loadContactsFromDevice()
                // Starts only after the device load call has returned, because the two calls run
                // one after the other.
                contactsRepository.fetchContactsFromAddressBook()
            }
        }
    }
}
