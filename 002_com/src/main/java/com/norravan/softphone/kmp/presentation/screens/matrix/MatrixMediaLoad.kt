package com.norravan.softphone.kmp.presentation.screens.matrix

/** State of a Matrix media download. */
internal class MatrixMediaLoad(
    val bytes: ByteArray?,
    val failed: Boolean,
    val retry: () -> Unit,
)
