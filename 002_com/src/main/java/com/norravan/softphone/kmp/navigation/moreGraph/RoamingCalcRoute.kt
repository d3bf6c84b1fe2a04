/*
 * Serializable value with one optional integer; when input lacks the field, decoding yields null.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
data class RoamingCalcRoute(
    val countryCode: Int? = null,
)
