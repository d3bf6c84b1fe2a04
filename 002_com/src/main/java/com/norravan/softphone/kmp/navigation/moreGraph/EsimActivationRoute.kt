/*
 * Serializable data class carrying one Int serviceId; input whose value is not numeric cannot
 * decode into it.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
data class EsimActivationRoute(val serviceId: Int)
