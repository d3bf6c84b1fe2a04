/*
 * Immutable value with an id, a name, a count and a selected flag that defaults to false.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

data class MatrixIdentity(
    val id: String,
    val name: String,
    val count: Int,
    val selected: Boolean = false,
)
