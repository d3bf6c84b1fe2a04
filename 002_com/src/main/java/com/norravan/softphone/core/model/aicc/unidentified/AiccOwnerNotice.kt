/*
 * Sealed set of owner notices: each variant carries its own details and fixes its own warning
 * flag, so a `when` over AiccOwnerNotice can cover every case.
 */
package com.norravan.softphone.core.model.aicc.unidentified

sealed interface AiccOwnerNotice {
    /**
     * True for Taken, Refused and PhoneInvalid; false for CreatedPhone and Created.
     */
    val warning: Boolean

    data class Taken(val address: String, val user: String, val contragent: String, val account: String) :
        AiccOwnerNotice {
        override val warning = true
    }

    data class Refused(val reason: String) : AiccOwnerNotice {
        override val warning = true
    }

    data class PhoneInvalid(val phone: String) : AiccOwnerNotice {
        override val warning = true
    }

    data class CreatedPhone(val phone: String) : AiccOwnerNotice {
        override val warning = false
    }

    data class Created(val login: String) : AiccOwnerNotice {
        override val warning = false
    }
}
