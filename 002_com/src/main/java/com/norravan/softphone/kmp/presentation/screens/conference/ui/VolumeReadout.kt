package com.norravan.softphone.kmp.presentation.screens.conference.ui

/**
 * Cómo se muestra el volumen.
 */
enum class VolumeReadout {
    /** Icono de altavoz. */
    SPEAKER_ICON,

    /** Porcentaje como texto (`30%`). */
    PERCENT_TEXT,
}
