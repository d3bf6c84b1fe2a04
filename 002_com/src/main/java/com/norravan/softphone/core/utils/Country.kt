/*
 * Holds one country's numeric code, its two- and three-letter codes, and its display name.
 */
package com.norravan.softphone.core.utils

data class Country(
    val code: Int,
    val alfa2: String,
    val alfa3: String,
    val name: String
)
