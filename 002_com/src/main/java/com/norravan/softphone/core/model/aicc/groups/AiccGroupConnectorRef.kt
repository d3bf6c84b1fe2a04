package com.norravan.softphone.core.model.aicc.groups

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 组行上的连接物引用。`name` 缺省为空串。
 */
@Serializable
data class AiccGroupConnectorRef(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String = "",
)
