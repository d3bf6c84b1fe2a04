/*
 * Holds a trimmed string with separate changed and invalid flags.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccNameChange(
    val trimmed: String,
    val changed: Boolean,
    val invalid: Boolean,
)
