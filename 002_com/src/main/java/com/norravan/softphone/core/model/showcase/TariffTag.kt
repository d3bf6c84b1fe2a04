/*
 * Maps numeric tag ids to known tariff tags; ESIM is the only entry.
 */
package com.norravan.softphone.core.model.showcase

enum class TariffTag(val id: Int, val tagName: String){
    ESIM(20, "esim");

    companion object {
        /**
         * Returns null for any id other than 20.
         */
        fun from(id: Int): TariffTag? {
            return entries.firstOrNull { it.id == id }
        }
    }
}
