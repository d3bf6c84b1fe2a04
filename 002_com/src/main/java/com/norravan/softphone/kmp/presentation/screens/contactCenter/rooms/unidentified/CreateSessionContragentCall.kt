/*
 * Creates a contragent tied to a session instead of a dialog contact, and waits until it is
 * invoked to make the repository call.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateContragentResult
import com.norravan.softphone.core.model.aicc.unidentified.AiccLegalType

/**
 * The name in trimmed is passed on unchanged, without the AiccUnidentified.createName step that
 * CreateContragentCall applies.
 */
internal class CreateSessionContragentCall(
    private val controller: AiccUnidentifiedController,
    private val roomId: String,
    private val sessionId: String,
    private val legalType: AiccLegalType,
    private val trimmed: String
) {
    /**
     * The compiler does not check the order of roomId and sessionId because both are Strings.
     */
    suspend operator fun invoke(): AiccResult<AiccCreateContragentResult> =
        controller.repository.createSessionContragent(roomId, sessionId, legalType, trimmed)
}
