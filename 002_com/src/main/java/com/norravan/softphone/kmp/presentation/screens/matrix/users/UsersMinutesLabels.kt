package com.norravan.softphone.kmp.presentation.screens.matrix.users

/** Textos de duración: minutos y horas. */
internal class UsersMinutesLabels(
    val minutes: String,
    val hours: String,
)
