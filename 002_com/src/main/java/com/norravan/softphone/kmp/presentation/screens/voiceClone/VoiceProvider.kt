/*
 * Lists the voice generation providers, each with a stable string id, a display name, a
 * description and a visibility flag that defaults to true.
 */
package com.norravan.softphone.kmp.presentation.screens.voiceClone

/**
 * Proveedor de generacion de voz.
 */
enum class VoiceProvider(
    val id: String,
    val displayName: String,
    val description: String,
    val visible: Boolean = true,
) {
    ELEVENLABS(
        id = "elevenlabs",
        displayName = "ElevenLabs",
        description = "Alta calidad, voces naturales.",
    ),
    /**
     * With visible set to false, visibleEntries leaves this provider out, but fromId still
     * resolves "fish".
     */
    FISH(
        id = "fish",
        displayName = "Fish Audio",
        description = "Clonacion rapida, sin restricciones.",
        visible = false,
    ),
    CARTESIA(
        id = "cartesia",
        displayName = "Cartesia Sonic",
        description = "Ultra baja latencia (~90ms).",
        visible = false,
    ),
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "elevenlabs" gives ELEVENLABS while
         * "ElevenLabs" gives null.
         */
        fun fromId(id: String): VoiceProvider? = entries.find { it.id == id }

        /**
         * With the current flags this returns only ELEVENLABS.
         */
        fun visibleEntries(): List<VoiceProvider> = entries.filter { it.visible }
    }
}
