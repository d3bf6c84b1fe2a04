/*
 * Holds the serialized list of operator groups under the "groups" key, defaulting to an empty list
 * when the key is absent.
 */
package com.norravan.softphone.core_data.aicc.groups

import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AiccOperatorGroupsDto(
    @SerialName("groups")
    val groups: List<AiccOperatorGroup> = emptyList(),
)
