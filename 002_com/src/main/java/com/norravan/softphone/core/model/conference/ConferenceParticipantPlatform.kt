/*
 * Maps each platform to a lowercase marker string and parses markers back into platforms.
 */
package com.norravan.softphone.core.model.conference

enum class ConferenceParticipantPlatform(val marker: String) {
    ANDROID("android"),
    IOS("ios"),
    WEB("web"),
    WINDOWS("windows"),
    MAC("mac"),
    LINUX("linux");

    companion object {
        fun fromMarker(marker: String?): ConferenceParticipantPlatform? {
            // A null marker returns null; trimming and lowercasing let " Android " match ANDROID.
            val normalized = marker?.trim()?.lowercase() ?: return null
            // An unknown marker yields null instead of throwing as valueOf would.
            return entries.firstOrNull { it.marker == normalized }
        }
    }
}
