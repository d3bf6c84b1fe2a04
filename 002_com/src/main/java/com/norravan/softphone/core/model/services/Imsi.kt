/*
 * Immutable IMSI entry: numeric id, a default flag stored as Int, and nullable token, profile and
 * status.
 */
package com.norravan.softphone.core.model.services

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.simCard.SimSubscriptions

@Immutable
data class Imsi(
    val imsi: Long,
    val isDefault: Int,
    val token: String?,
    val profile: SimSubscriptions?,
    val status: Status?
)
