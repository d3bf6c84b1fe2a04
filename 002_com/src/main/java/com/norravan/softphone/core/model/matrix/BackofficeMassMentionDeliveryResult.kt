/*
 * Serializable counts of a mass mention delivery by outcome; any absent field decodes as zero.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

@Serializable
data class BackofficeMassMentionDeliveryResult(
    val delivered: Int = 0,
    val failed: Int = 0,
    val skipped: Int = 0,
)
