/*
 * Original author of imported history, held optionally by AiccImportedMark: a kind plus a display
 * name.
 */
package com.norravan.softphone.core.model.aicc.chat

data class AiccImportedAuthor(
    val kind: AiccImportedAuthorKind,
    val name: String
)
