/*
 * Flattens each emitted contact list into one-phone entries, groups them by the display name's
 * first uppercased character in sorted order, and publishes the result with a LOADED state on the
 * view model.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.core.model.contact.Contact
import kotlinx.coroutines.flow.FlowCollector

internal class ContactGroupingCollector(private val vm: SmsVM): FlowCollector<List<Contact>> {
    override suspend fun emit(value: List<Contact>) {
        // One entry per phone number, grouped by the first letter of the display name
        val groupedContactsSorted = value.flatMap { contact ->
            contact.phones.map { phone ->
                contact.copy(
                    phones = linkedSetOf(phone)
                )
            }
        }.groupBy { contact ->
            contact.displayName.uppercase().first()
        }.entries.sortedBy { entry ->
            entry.key
        }.associate { entry ->
            entry.key to entry.value
        }
        // A contact with two phones becomes two entries with one phone each, and a contact with no
        // phones drops out. For example, "bob" and "Ann" give the keys 'B' and 'A', which are
        // stored in the order 'A', 'B'.
        vm._state.value = vm._state.value.copy(
            loadingState = LoadingStates.LOADED,
            groupedContacts = groupedContactsSorted
        )
    }
}
