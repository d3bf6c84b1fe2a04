/*
 * A serializable singleton carrying no data, so it needs no arguments.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object PermissionsRoute
