/*
 * Serializable back office route, with no arguments and declared as a single object instance.
 */
package com.norravan.softphone.kmp.navigation.backOfficeGraph

import kotlinx.serialization.Serializable

@Serializable
object BackOfficeRoute
