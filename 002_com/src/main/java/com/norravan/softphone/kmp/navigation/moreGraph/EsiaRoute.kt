/*
 * Serializable data class holding one contragentId string, which is its only encoded value.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
data class EsiaRoute(val contragentId: String)
