package com.norravan.softphone.core_data.aicc.groups

import kotlinx.serialization.Serializable

/** A connector's assigned group ids. */
@Serializable
internal data class AiccConnectorGroupIdsDto(val groupIds: List<String> = emptyList())
