/*
 * Draws one phone-number entry of a lazy list as a ContactPhoneRow, and gives that row call,
 * message and copy actions for that number.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.presentation.screens.contacts.ContactViewModel

class OneContactItemContent(
    private val items: List<Any>,
    private val callEnabled: Boolean,
    private val contactViewModel: ContactViewModel,
    private val messageAction: (String)-> () -> Unit,
    private val clipboardManager: ClipboardManager
) {
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        // Each item must be a String, since the cast below throws for any other type.
        val phone = items[i]
        // The call action dials only the digits, so "+44 20 7946 0000" becomes "442079460000",
        // while copy puts the raw string on the clipboard; remember keeps both lambdas until the
        // view model, clipboard or number changes.
        ContactPhoneRow(
            PhoneNumberUtils.formatToInternationalPhoneNumber(phone as String), null, callEnabled, remember(contactViewModel, phone) { { contactViewModel.onMakeCall(phone.filter { it.isDigit() }) } }, messageAction(phone), remember(clipboardManager, phone) { { clipboardManager.setText(
                AnnotatedString((phone))
            ) } })
    }
}
