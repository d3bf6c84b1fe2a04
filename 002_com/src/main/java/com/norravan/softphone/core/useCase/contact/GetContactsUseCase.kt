/*
 * Supplies a live stream of contact lists, optionally narrowed to one source, by mapping each list
 * the repository's contacts flow emits.
 */
package com.norravan.softphone.core.useCase.contact

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.contact.GetContactsParam
import com.norravan.softphone.core.repository.ContactsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetContactsUseCase(private val contactsRepository: ContactsRepository) :
    UseCaseSuspendedWithParam<GetContactsParam, Flow<List<Contact>>> {
    override suspend fun invoke(param: GetContactsParam): Flow<List<Contact>> {
        // The filter runs on every emission, so later repository updates also arrive filtered.
        return contactsRepository.contacts.map { it ->
            when (param.source) {

                // A null source means no filtering: each emitted list passes through as is, with
                // device and address-book contacts together.
                null -> it

                else -> it.filter { contact ->
                    contact.source == param.source
                }
            }
        }
    }
}
