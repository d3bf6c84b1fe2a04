/*
 * Maps numeric product ids to named entries.
 */
package com.norravan.softphone.core.model.services

enum class StatProducts(val id: Int) {
    SIM_ESIM_CARD(39),
    AI_AGENT(40),
    PHONE_NUMBER(2),
    UNKNOWN(0);

    companion object {
        fun from(id: Int): StatProducts {
            // Ids with no match, such as 5, fall back to UNKNOWN rather than throwing.
            return entries.firstOrNull { it.id == id } ?: UNKNOWN
        }
    }
}
