package com.norravan.softphone.core.model.platform

/** Device hardware and OS info. */
data class DeviceInfo(
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val platform: String,
    val appVersion: String
)
