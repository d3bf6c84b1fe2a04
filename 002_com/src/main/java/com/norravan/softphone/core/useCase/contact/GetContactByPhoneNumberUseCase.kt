/*
 * Exposes the repository's phone-number contact lookup as a callable, passing the number through
 * and returning its result unchanged.
 */
package com.norravan.softphone.core.useCase.contact

import com.norravan.softphone.core.repository.ContactsRepository

class GetContactByPhoneNumberUseCase(private val contactsRepository: ContactsRepository) {
    operator fun invoke(phoneNumber: String) =
        contactsRepository.getContactByPhoneNumber(phoneNumber)
}
