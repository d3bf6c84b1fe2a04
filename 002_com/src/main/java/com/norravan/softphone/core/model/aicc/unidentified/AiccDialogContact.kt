/*
 * Names a dialog participant by key, with an optional name and default name.
 */
package com.norravan.softphone.core.model.aicc.unidentified

data class AiccDialogContact(
    val participantKey: String,
    val name: String? = null,
    val defaultName: String? = null,
)
