/*
 * Maps string keys to the four kinds of tariff field.
 */
package com.norravan.softphone.core.model.showcase

enum class TariffFieldTypes(val key: String) {
    PER_PERIOD("price_per_period"),
    UNIT("unit"),
    TEXT("text"),
    PRICE("price");

    companion object {
        /**
         * Matches the key exactly and case-sensitively, so "Price" returns null while "price"
         * returns PRICE; unknown keys give null and do not throw.
         */
        fun from(key: String): TariffFieldTypes? {
            return entries.firstOrNull { it.key == key }
        }
    }
}
