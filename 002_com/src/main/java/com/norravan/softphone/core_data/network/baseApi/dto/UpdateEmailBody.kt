/*
 * A kotlinx-serializable body that holds one string, encoded under the key email.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateEmailBody(val email: String)
