/*
 * Serializable payload with two strings, token and userId, which must both be present when
 * decoding because neither has a default.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable

data class GetSumsubTokenResult(

    val token:  String,

    val userId: String

)
