package com.norravan.softphone.kmp.presentation.screens.matrix.users

/**
 * Los presets de período; [days] es el ancho en días, 0 para [CUSTOM].
 */
public enum class UsersPeriodPreset(
    val days: Int,
) {
    TODAY(1),
    WEEK(7),
    MONTH(30),
    /**
     * Zero days, so this preset does not give a width.
     */
    CUSTOM(0),
}
