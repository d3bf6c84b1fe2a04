package com.norravan.softphone.kmp.presentation.screens.matrix.users

/**
 * Una barra diaria del gráfico del período: [totalFraction] del total y
 * [answeredFraction] de lo atendido.
 */
data class UsersDailyBar(
    val date: String,
    val label: String?,
    val totalFraction: Float,
    val answeredFraction: Float,
)
