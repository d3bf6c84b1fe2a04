package com.norravan.softphone.kmp.presentation.screens.matrix.users

/** Rango de fechas entre [from] y [to]. */
internal data class UsersDateRange(
    val from: String,
    val to: String,
)
