/*
 * Serializable envelope that pairs an ok flag with a nested GetSumsubTokenResult payload.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable

data class GetSumsubTokenResponse(

    val ok:     Boolean,

    val result: GetSumsubTokenResult

)
