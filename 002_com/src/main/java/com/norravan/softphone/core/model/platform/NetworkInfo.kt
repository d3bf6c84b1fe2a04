package com.norravan.softphone.core.model.platform

/** Network connectivity info. */
data class NetworkInfo(
    val networkType: String,
    val vpnStatus: String
)
