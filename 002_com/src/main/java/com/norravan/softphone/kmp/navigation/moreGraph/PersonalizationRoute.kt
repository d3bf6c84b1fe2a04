/*
 * A serializable object with no fields; one shared instance serves every use.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import kotlinx.serialization.Serializable

@Serializable
object PersonalizationRoute
