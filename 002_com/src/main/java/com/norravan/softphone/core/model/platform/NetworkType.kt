/*
 * Ten connection kinds, with cellular split by generation, plus NONE and UNKNOWN.
 */
package com.norravan.softphone.core.model.platform

enum class NetworkType {
    WIFI, CELLULAR_5G, CELLULAR_4G, CELLULAR_3G, CELLULAR_2G,
    ETHERNET, BLUETOOTH, VPN, NONE, UNKNOWN
}
