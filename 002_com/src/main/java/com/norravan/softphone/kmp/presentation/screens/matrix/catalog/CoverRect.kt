package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** A square region: top-left corner at ([x], [y]) with edge length [side]. */
data class CoverRect(val x: Int, val y: Int, val side: Int)
