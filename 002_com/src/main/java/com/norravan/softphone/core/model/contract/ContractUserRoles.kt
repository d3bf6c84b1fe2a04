/*
 * Maps numeric role ids or enum names to contract roles and groups roles for permission checks.
 */
package com.norravan.softphone.core.model.contract

enum class ContractUserRoles(val id: Int) {
    CORE_OWNER(31),
    CORE_ADMIN(20),
    CORE_USER(41),
    TELEPHONY_ADMIN(59),
    CORE_OPERATOR_SOFTPHONE(66);

    companion object {
        /**
         * An unknown id, such as 0, returns null rather than throwing.
         */
        fun from(coreRoleId: Int): ContractUserRoles? {
            return entries.find { it.id == coreRoleId }
        }

        /**
         * Matches the exact enum name, so null or lowercase input returns null.
         */
        fun fromName(name: String?): ContractUserRoles? {
            return entries.find { it.name == name }
        }
    }

    fun isOwnerOrAdmin(): Boolean {
        return this == CORE_OWNER || this == CORE_ADMIN
    }

    fun hasOperatorSoftphoneRole(): Boolean {
        return this == CORE_OPERATOR_SOFTPHONE
    }

    fun hasTelephonyAccess(): Boolean {
        return listOf(TELEPHONY_ADMIN).contains(this)
    }
}
