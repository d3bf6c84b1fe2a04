/*
 * Serializable holder of two ID sets; absent fields decode as empty sets.
 */
package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

@Serializable
data class BackofficeMatrixBots(
    val matrixUserIds: Set<String> = emptySet(),
    val serviceUserIds: Set<String> = emptySet(),
)
