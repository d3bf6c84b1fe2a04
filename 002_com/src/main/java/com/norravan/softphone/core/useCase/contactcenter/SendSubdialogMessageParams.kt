/*
 * Carries a subdialog id and message text; markdown defaults to off.
 */
package com.norravan.softphone.core.useCase.contactcenter

data class SendSubdialogMessageParams(val subdialogId: Long, val text: String, val isMarkdown: Boolean = false)
