/*
 * A named group of Matrix identities, keyed by an id, holding its members.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

data class MatrixIdentityGroup(
    val id: String,
    val name: String,
    val members: List<MatrixIdentity>,
)
