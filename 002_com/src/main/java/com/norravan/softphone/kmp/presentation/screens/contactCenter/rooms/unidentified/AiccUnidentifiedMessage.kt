/*
 * Groups the kinds of unidentified-contact notices under one sealed interface, so a when over its
 * six cases is checked for exhaustiveness; every case except MovedToRoom wraps a notice.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

import com.norravan.softphone.core.model.aicc.unidentified.AiccCreateNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccIdentifyAgainNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccOwnerNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccRebindNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedBindNotice
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedNotice

sealed interface AiccUnidentifiedMessage {
    data class Bind(val notice: AiccUnidentifiedBindNotice) : AiccUnidentifiedMessage
    /**
     * owner defaults to null, so a Create can be built from the notice alone.
     */
    data class Create(val notice: AiccCreateNotice, val owner: AiccOwnerNotice? = null) : AiccUnidentifiedMessage
    /**
     * Rebind alone pairs its notice with an extra party string.
     */
    data class Rebind(val notice: AiccRebindNotice, val party: String) : AiccUnidentifiedMessage
    data class IdentifyAgain(val notice: AiccIdentifyAgainNotice) : AiccUnidentifiedMessage
    data class Action(val notice: AiccUnidentifiedNotice) : AiccUnidentifiedMessage
    data class MovedToRoom(val name: String) : AiccUnidentifiedMessage
}
