/*
 * Maps numeric showcase ids to shop country entries, many paired with an individuals entry;
 * AccountInfo gets its default shopCountry from from.
 */
package com.norravan.softphone.core.model.account

import androidx.compose.runtime.Immutable

@Immutable
enum class ShopCountries(val showcaseId: Int) {
    WORLD(14),
    WORLD_EU(16),
    WORLD_INDIVIDUALS(27),
    WORLD_USA_INDIVIDUALS(38),
    FRANCE(23),
    FRANCE_INDIVIDUALS(36),
    GERMANY(12),
    GERMANY_INDIVIDUALS(35),
    AUSTRIA(4),
    AUSTRIA_INDIVIDUALS(37),
    SLOVAKIA(13),
    SLOVAKIA_INDIVIDUALS(34),
    HUNGARY(3),
    HUNGARY_INDIVIDUALS(33),
    SWITZERLAND(11),
    SWITZERLAND_INDIVIDUALS(40),
    UNKNOWN(showcaseId = -1), ;

    companion object {
        fun from(showcaseId: Int): ShopCountries {
            // Scans entries in declaration order and returns the first with an equal id, so an
            // unlisted id such as 99 returns UNKNOWN.
            return entries.firstOrNull { it.showcaseId == showcaseId } ?: UNKNOWN
        }
    }
}
