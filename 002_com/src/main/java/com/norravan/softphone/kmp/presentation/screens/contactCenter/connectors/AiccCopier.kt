package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

/** Copies text and reports the outcome. */
fun interface AiccCopier {
    /** Copies [text], reporting [done] on success or [failed] on failure. */
    fun copy(text: String, done: AiccConnectorsNotice, failed: AiccConnectorsNotice)
}
