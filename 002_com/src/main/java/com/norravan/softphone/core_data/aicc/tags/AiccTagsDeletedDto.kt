package com.norravan.softphone.core_data.aicc.tags

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Result of a tag delete: the number of deleted tags. */
@Serializable
data class AiccTagsDeletedDto(@SerialName("deleted") val deleted: Int = 0)
