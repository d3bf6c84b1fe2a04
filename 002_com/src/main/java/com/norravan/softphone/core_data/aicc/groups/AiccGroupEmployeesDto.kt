package com.norravan.softphone.core_data.aicc.groups

import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee
import kotlinx.serialization.Serializable

/** A group's assigned employees. */
@Serializable
internal data class AiccGroupEmployeesDto(val employees: List<AiccGroupEmployee> = emptyList())
