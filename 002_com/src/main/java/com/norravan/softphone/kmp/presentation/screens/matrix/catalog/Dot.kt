/*
 * Holds three float values, cx, cy and r, compared by value.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

internal data class Dot(val cx: Float, val cy: Float, val r: Float)
