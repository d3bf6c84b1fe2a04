/*
 * Serializable singleton with no fields, which kotlinx.serialization encodes as an empty JSON
 * object.
 */
package com.norravan.softphone.core_data.network.apiMobile

import kotlinx.serialization.Serializable

@Serializable
object EmptyBody
