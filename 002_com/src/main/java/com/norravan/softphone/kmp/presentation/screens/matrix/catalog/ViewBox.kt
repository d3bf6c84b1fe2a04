/*
 * An immutable value holding an x, y position and one side length.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

private data class ViewBox(val x: Float, val y: Float, val side: Float)
