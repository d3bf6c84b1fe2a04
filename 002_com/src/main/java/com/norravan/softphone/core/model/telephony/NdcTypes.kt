/*
 * Maps numeric NDC ids to enum values.
 */
package com.norravan.softphone.core.model.telephony

enum class NdcTypes(val ndcId: Int) {
    GEOGRAPHIC(1),
    MOBILE(2),
    NOMADIC(3),
    FREEPHONE(4),
    UNKNOWN(0);

    companion object {
        /**
         * Searches linearly by id; an id with no match, such as 5, falls back to UNKNOWN, whose id
         * is 0.
         */
        infix fun from(ndcId: Int): NdcTypes = NdcTypes.entries.firstOrNull { it.ndcId == ndcId } ?: UNKNOWN
    }
}
