/*
 * Pairs a sort column with its direction; false for descending means ascending.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

data class UsersStatsSort(
    val column: UsersStatsColumn,
    val descending: Boolean,
)
