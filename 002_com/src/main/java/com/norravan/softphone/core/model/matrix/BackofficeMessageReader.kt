/*
 * One user who read a message, with optional name and read time.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeMessageReader(
    val userId: String,
    val name: String?,
    val readAt: String,
)
