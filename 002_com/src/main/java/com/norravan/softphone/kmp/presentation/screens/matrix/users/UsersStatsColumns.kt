/*
 * Holds incoming and outgoing column lists; the side of each entry is not checked.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

data class UsersStatsColumns(
    val incoming: List<UsersStatsColumn>,
    val outgoing: List<UsersStatsColumn>,
)
