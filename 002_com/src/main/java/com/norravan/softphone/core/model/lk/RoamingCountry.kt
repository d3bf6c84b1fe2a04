/*
 * Holds a roaming country's numeric id with its labelRu and labelEn texts.
 */
package com.norravan.softphone.core.model.lk

data class RoamingCountry(
    val id: Int,
    val labelRu: String,
    val labelEn: String
)
