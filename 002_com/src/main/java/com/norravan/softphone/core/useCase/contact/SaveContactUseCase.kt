/*
 * Creates a contact through the repository from a SaveContactParam's fields and returns the
 * repository's Result unchanged.
 */
package com.norravan.softphone.core.useCase.contact

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.contact.SaveContactParam
import com.norravan.softphone.core.repository.ContactsRepository

class SaveContactUseCase(private val contactsRepository: ContactsRepository) : UseCaseSuspendedWithParam<SaveContactParam, Result<Boolean>> {
    override suspend operator fun invoke(param: SaveContactParam): Result<Boolean> {
        // The fields are passed by position, so their order must match createContact's parameters.
        return contactsRepository.createContact(param.name, param.surname, param.phone, param.destination)
    }
}
