/*
 * Immutable country record with ids, codes, names in two languages, an MCC filter list, a region
 * and an optional flag.
 */
package com.norravan.softphone.core.model.roamingCalc

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.showcase.FlagResource

/**
 * Marks the class stable so Compose can skip recomposition when an equal instance is passed.
 */
@Immutable
data class Country(
    val id: Int,
    val countryCode: Int,
    val nameRu: String,
    val nameEn: String,
    val mccFilter: List<Int>,
    val region: Regions,
    val alfa2: String,
    val resId: FlagResource? = null
) {
    companion object {
        const val RUSSIA_COUNTRY_ID = 643
        const val HUNGARY_COUNTRY_ID = 348
    }
}
