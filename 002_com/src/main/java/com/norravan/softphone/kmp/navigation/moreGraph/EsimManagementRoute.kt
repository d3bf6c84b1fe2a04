/*
 * Serializable singleton without fields; one shared instance serves every use and carries no data.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object EsimManagementRoute
