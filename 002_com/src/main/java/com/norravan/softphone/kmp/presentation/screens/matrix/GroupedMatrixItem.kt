package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMessage

/**
 * showAvatar follows showSenderHeader unless it is passed explicitly.
 */
data class GroupedMatrixItem(
    val message: MatrixMessage,
    val showDaySeparator: Boolean,
    val showSenderHeader: Boolean,
    /** Whether to render the sender avatar; defaults to [showSenderHeader]. */
    val showAvatar: Boolean = showSenderHeader,
)
