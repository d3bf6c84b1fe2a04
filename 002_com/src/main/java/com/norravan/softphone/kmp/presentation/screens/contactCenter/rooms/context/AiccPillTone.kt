/*
 * Lists the five colour tones a pill can take, visible only within this module.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/** Цветовой тон плашки. */
internal enum class AiccPillTone {
    NEUTRAL,
    OK,
    DANGER,
    WARN,
    ACCENT,
}
