/*
 * Holds two country ids, compared by value as a data class.
 */
package com.norravan.softphone.core.model.roamingCalc

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class RoamingPriceParams(val inCountryId: Int, val outCountryId: Int)
