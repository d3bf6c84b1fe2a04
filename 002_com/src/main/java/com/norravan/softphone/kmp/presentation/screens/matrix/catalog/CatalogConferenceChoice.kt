/*
 * Holds conference and transcription settings as an immutable value, defaulting to no conference,
 * no transcription, batch mode and no provider or language.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Conference and transcription options. */
data class CatalogConferenceChoice(
    val create: Boolean = false,
    val transcription: Boolean = false,
    val mode: CatalogTranscriptionMode = CatalogTranscriptionMode.BATCH,
    val provider: String? = null,
    val language: String? = null,
) {
    /**
     * Choosing a different provider also clears language; choosing the same provider returns this
     * instance and keeps the language.
     */
    fun withProvider(name: String?): CatalogConferenceChoice =
        if (name == provider) this else copy(provider = name, language = null)
}
