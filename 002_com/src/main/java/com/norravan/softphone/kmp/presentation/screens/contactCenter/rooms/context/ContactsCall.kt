/*
 * Looks up contacts for a client key through the controller's context service, passing the all
 * flag through unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup

internal class ContactsCall(
    private val controller: AiccContextController,
    private val clientKey: String,
    private val all: Boolean,
) {
    suspend operator fun invoke(): AiccResult<AiccContactsLookup> =
        controller.context.contacts(clientKey, all)
}
