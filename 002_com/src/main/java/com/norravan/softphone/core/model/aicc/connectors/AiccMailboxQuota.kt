/*
 * Serializable pair of used and total Long values, both required.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

@Serializable
data class AiccMailboxQuota(val used: Long, val total: Long)
