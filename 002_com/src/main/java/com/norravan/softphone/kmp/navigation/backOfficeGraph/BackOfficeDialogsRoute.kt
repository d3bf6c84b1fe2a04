/*
 * Serializable route for back office dialogs, with no arguments and declared as a single object.
 */
package com.norravan.softphone.kmp.navigation.backOfficeGraph

import kotlinx.serialization.Serializable

@Serializable
object BackOfficeDialogsRoute
