/*
 * Serializable record of a device's app, version and platform details, plus an optional token.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

/**
 * Because token has a default, decoding accepts input that omits it.
 */
@Serializable
data class CreateUserDeviceDto(
    val deviceUuid: String,
    val packageName: String,
    val source: String,
    val versionCode: Int,
    val platform: String,
    val platformVersion: String,
    val model: String,
    val token: String? = null
)
