/*
 * Collects the contacts use case, run with default parameters, into ContactGroupingCollector until
 * that flow ends.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import com.norravan.softphone.core.model.contact.GetContactsParam

internal class ContactsLoader(private val vm: SmsVM) {
    suspend fun load() {
        val param = GetContactsParam()
        vm.getContactsUseCase(param).collect(ContactGroupingCollector(vm))
    }
}
