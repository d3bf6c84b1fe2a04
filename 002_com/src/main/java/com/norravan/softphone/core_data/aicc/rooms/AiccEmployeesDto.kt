package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccEmployee
import kotlinx.serialization.Serializable

/**
 * Employees list envelope: `{ "employees": [...] }`. Default to empty so a
 * wrapper without the key still decodes.
 */
@Serializable
data class AiccEmployeesDto(
    val employees: List<AiccEmployee> = emptyList(),
)
