/*
 * Timeline messages with optional backward and forward paging tokens.
 */
package com.norravan.softphone.core.model.matrix

data class MatrixTimelinePage(
    val messages: List<MatrixMessage>,
    val backwardToken: String?,
    val forwardToken: String?,
)
