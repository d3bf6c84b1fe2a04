package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body identifying the device to deactivate.
 *
 * [deviceUuid] is optional and omitted from the output when null.
 */
@Serializable
data class DeactivateUserDeviceBody(
    @SerialName("platform") val platform: String,
    @SerialName("platformVersion") val platformVersion: String,
    @SerialName("model") val model: String,
    @SerialName("deviceUuid") val deviceUuid: String? = null,
)
