/*
 * Wire shape of the tag list answer; a missing "tags" key decodes as an empty list.
 */
package com.norravan.softphone.core_data.aicc.tags

import com.norravan.softphone.core.model.aicc.tags.AiccTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AiccTagsDto(
    @SerialName("tags")
    val tags: List<AiccTag> = emptyList(),
)
