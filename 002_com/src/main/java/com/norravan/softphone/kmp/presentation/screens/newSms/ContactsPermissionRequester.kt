/*
 * Suspending wrapper that forwards the contacts permission request to the view model.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

internal class ContactsPermissionRequester(private val vm: SmsVM) {
    suspend fun request() {
        vm.requestContactsPermission()
    }
}
