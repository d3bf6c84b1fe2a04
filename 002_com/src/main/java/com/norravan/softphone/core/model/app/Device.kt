/*
 * Holds one device's identity, app package, build version and platform details, with an optional
 * token.
 */
package com.norravan.softphone.core.model.app

data class Device(
    val deviceUuid: String,
    val packageName: String,
    val source: String,
    val versionCode: Int,
    val platform: String,
    val platformVersion: String,
    val model: String,
    val token: String? = null
)
