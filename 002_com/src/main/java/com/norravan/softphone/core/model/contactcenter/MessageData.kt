/*
 * Holds a message's text, type and inline flag; each is nullable but has no default.
 */
package com.norravan.softphone.core.model.contactcenter

data class MessageData(
    val text: String?,
    val type: String?,
    val isInline: Boolean?,
)
