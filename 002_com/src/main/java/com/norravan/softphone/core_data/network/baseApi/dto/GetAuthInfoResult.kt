/*
 * Deserialized auth info bundling the current contract, account and contract roles.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * isShowLoginMethods keeps raw JSON and is null when the field is absent.
 */
@Serializable
data class GetAuthInfoResult(
    val currentContract: CurrentContractDto,
    val currentAccount: CurrentAccountDto,
    val userRolesInContract: UserRolesInContractDto,
    val isShowLoginMethods: JsonElement? = null,
)
