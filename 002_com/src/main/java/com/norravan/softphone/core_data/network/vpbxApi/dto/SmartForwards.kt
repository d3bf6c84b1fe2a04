/*
 * Groups five SmartForward rules, one per case named by its fields, each serialized as a nested
 * object under that field's name.
 */
package com.norravan.softphone.core_data.network.vpbxApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class SmartForwards(
    val busy: SmartForward,
    val cond: SmartForward,
    val uncond: SmartForward,
    val unavail: SmartForward,
    val noanswer: SmartForward
)
