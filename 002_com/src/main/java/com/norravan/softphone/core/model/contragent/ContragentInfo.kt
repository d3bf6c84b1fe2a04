/*
 * Immutable contragent details with a numeric id, where living address and phone may be null.
 */
package com.norravan.softphone.core.model.contragent

import androidx.compose.runtime.Immutable

@Immutable
data class ContragentInfo(
    val contragentId: Int,
    val type: ContragentTypes,
    val address: String,
    val livingAddress: String?,
    val name: String,
    val phone: String?,
)
