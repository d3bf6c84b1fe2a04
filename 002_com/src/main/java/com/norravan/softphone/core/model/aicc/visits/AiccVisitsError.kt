/*
 * Sealed set of three visits failures, so a `when` over it can cover every case without an else
 * branch.
 */
package com.norravan.softphone.core.model.aicc.visits

import com.norravan.softphone.core.model.aicc.AiccServerMsg

sealed interface AiccVisitsError {

    /**
     * Any of the three fields may be null; reasonMsg is null unless given.
     */
    data class Rejected(
        val reason: String?,
        val httpCode: Int?,
        val reasonMsg: AiccServerMsg? = null,
    ) : AiccVisitsError

    data object Unavailable : AiccVisitsError

    data object Offline : AiccVisitsError
}
