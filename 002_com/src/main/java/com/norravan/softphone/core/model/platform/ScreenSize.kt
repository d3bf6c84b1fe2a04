package com.norravan.softphone.core.model.platform

/** Screen dimensions in pixels and density-independent pixels. */
data class ScreenSize(
    val widthPx: Int,
    val heightPx: Int,
    val widthDp: Int,
    val heightDp: Int,
    val density: Float,
    val densityDpi: Int,
    val scaledDensity: Float
)
