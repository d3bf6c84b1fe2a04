package com.norravan.softphone.kmp.presentation.screens.matrix.users

/** Rango de fechas entre [from] y [to]. */
data class UsersDateRange(
    val from: String,
    val to: String,
)
