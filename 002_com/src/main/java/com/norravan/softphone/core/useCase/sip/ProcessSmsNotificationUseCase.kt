/*
 * Builds a display result for an incoming SMS, adding the matching contact's name, and returns
 * null when the sender or message is blank.
 */
package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.repository.ContactsRepository

class ProcessSmsNotificationUseCase(
    private val contactsRepository: ContactsRepository,
) {

    operator fun invoke(param: SmsNotificationParam): SmsNotificationResult? {
        if (param.srcNumber.isBlank() || param.message.isBlank()) {
            return null
        }

        val contact = contactsRepository.getContactByPhoneNumber(param.srcNumber)
        // Without a date, the sender number's hash is used instead, so dateless messages from one
        // number get equal ids.
        val notificationId = param.date ?: param.srcNumber.hashCode()

        return SmsNotificationResult(
            date = notificationId,
            srcNumber = param.srcNumber,
            dstNumber = param.dstNumber,
            contactName = contact?.displayName,
            message = param.message,
            isCurrentSipAccount = true,
        )
    }
}
