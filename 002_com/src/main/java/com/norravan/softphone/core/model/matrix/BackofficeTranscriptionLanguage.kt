/*
 * Describes a transcription language by its required mnemonic; both display names default to null.
 */
package com.norravan.softphone.core.model.matrix

data class BackofficeTranscriptionLanguage(
    val mnemonic: String,
    val nameRus: String? = null,
    val nameEng: String? = null
)
