/*
 * Models the shop API's connection parameters as a sealed choice between phone number parameters
 * and a field-less SIM variant. Both are routed through ConnectionParamsDtoSerializer, which
 * chooses the variant from the JSON shape.
 */
package com.norravan.softphone.core_data.network.shopApi.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = ConnectionParamsDtoSerializer::class)
sealed class ConnectionParamsDto {
    /**
     * All three fields are optional and default to null when their keys are absent.
     */
    @Serializable
    data class ConnectionParamsForPhoneNumber(
        @SerialName("city_id") val cityId: Int? = null,
        @SerialName("voip_number") val voipNumber: Long? = null,
        @SerialName("ndc_type_id") val ndcTypeId: Int? = null
    ) : ConnectionParamsDto()

    @Serializable(with = ConnectionParamsForSimSerializer::class)
    data object ConnectionParamsForSim : ConnectionParamsDto()
}
