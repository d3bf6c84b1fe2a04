/*
 * Data class pairing two strings, numA and numB, as a price parameter.
 */
package com.norravan.softphone.core.model

data class GetVoipPriceParam(
    val numA: String,
    val numB: String
)
