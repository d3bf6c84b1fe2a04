/*
 * Enumerates periods, each tying a string key to a numeric id.
 */
package com.norravan.softphone.core.model.services

enum class Periods(val key: String, val id: Int) {

    PER_DAY("period_key_1", 1),
    PER_MONTH("period_key_2", 2),
    PER_QUARTER("period_key_3", 3),
    PER_HALF_YEAR("period_key_4", 4),
    PER_YEAR("period_key_5", 5);

    companion object {

        /**
         * Exact, case-sensitive key match; unknown keys yield null.
         */
        fun from(period: String): Periods? = entries.find { it.key == period }
    }
}
