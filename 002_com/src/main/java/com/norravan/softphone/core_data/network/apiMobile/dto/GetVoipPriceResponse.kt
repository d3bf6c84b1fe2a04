package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * El campo `result` es un mapa dinámico de claves de texto a valores JSON sin tipar
 * ([Map<String, JsonElement>]).
 */
@Serializable

data class GetVoipPriceResponse(

    val ok:     Boolean,

    val result: Map<String, JsonElement>

)
