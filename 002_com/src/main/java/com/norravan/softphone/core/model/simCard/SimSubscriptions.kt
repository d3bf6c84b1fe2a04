/*
 * Maps numeric subscription ids to named subscription entries.
 */
package com.norravan.softphone.core.model.simCard

enum class SimSubscriptions(val id:Int, val subscriptionName:String) {
    S6(8, "S6"),
    UNKNOWN(0, "Unknown");
    companion object {
        /**
         * An id with no match, such as 3, becomes UNKNOWN instead of failing.
         */
        fun from(id: Int): SimSubscriptions = entries.find { it.id == id } ?: UNKNOWN
    }
}
