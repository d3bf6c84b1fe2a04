/*
 * Serializable employee record keyed by a required userId; name, email and phone may be absent and
 * then default to null.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable
public data class AiccEmployee(
    val userId: Long,
    val name: String? = null,
    val email: String? = null,
    val phone: String? = null,
)
