package com.norravan.softphone.core.model.access

import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.contragent.VerificationStatuses

/**
 * Контрагент клиента — то, что нужно для вердикта доступа:
 * id, shortName, ФЛ/ЮЛ и статус верификации.
 */
data class ClientContragent(
    val id: String,
    val shortName: String?,
    val type: ContragentTypes,
    val verification: VerificationStatuses,
) {
    /**
     * Верификация пройдена: prechecked / verified / verified_commerce.
     */
    val isVerified: Boolean get() = verification in PASSED

    private companion object {
        /**
         * Any status outside this set, including enum entries added later, makes isVerified false.
         */
        val PASSED = setOf(
            VerificationStatuses.PRECHECKED,
            VerificationStatuses.VERIFIED,
            VerificationStatuses.VERIFIED_COMMERCE,
        )
    }
}
