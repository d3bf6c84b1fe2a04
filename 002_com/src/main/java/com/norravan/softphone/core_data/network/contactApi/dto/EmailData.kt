/*
 * Serializable email entry of a tag and value; absent JSON keys decode to empty strings.
 */
package com.norravan.softphone.core_data.network.contactApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class EmailData(
    val tag: String =  "",
    val value:String =  ""
)
