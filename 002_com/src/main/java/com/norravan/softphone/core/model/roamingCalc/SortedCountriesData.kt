/*
 * Bundles two independent country lists; nothing here checks or sorts them.
 */
package com.norravan.softphone.core.model.roamingCalc

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class SortedCountriesData(
    val inCountryList: List<Country>,
    val outCountryList: List<Country>
)
