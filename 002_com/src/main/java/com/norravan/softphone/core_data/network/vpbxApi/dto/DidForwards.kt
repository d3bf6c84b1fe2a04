/*
 * Groups one ForwardDto for each of five cases; kotlinx.serialization rejects input missing any of
 * them, since none has a default.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class DidForwards(
    val busy: ForwardDto,
    val cond: ForwardDto,
    val uncond: ForwardDto,
    val unavail: ForwardDto,
    val noanswer: ForwardDto
)
