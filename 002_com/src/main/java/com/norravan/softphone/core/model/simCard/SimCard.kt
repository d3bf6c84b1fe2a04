/*
 * Compose-immutable value model of one SIM card, with region, type, active flag and a nullable
 * did.
 */
package com.norravan.softphone.core.model.simCard

import androidx.compose.runtime.Immutable

@Immutable
data class SimCard(val id: String,
                   val isActive: Boolean,
                   val regionId: Int,
                   val simType: SimTypes,
                   val did: String?
)
