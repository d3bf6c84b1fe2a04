/*
 * Immutable contragent summary whose short name and verification status may be null, unlike its
 * type.
 */
package com.norravan.softphone.core.model.contragent

import androidx.compose.runtime.Immutable

@Immutable
data class Contragent(
    val id: String,
    val shortName: String?,
    val verificationStatus: VerificationStatuses?,
    val type: ContragentTypes,
)
