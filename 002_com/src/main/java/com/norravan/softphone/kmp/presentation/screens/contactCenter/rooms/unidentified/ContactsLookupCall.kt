/*
 * Holds a client key and a group so that one contacts lookup can run later as a suspend call.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedLookup

internal class ContactsLookupCall(
    private val controller: AiccUnidentifiedController,
    private val clientKey: String,
    private val group: AiccUnidentifiedGroup
) {
    /**
     * Passes both stored values to controller.repository.contacts and returns its AiccResult as
     * is, with nothing cached in this object.
     */
    suspend operator fun invoke(): AiccResult<AiccUnidentifiedLookup> =
        controller.repository.contacts(clientKey, group)
}
