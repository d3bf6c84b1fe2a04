package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccRichChange

/** A span's bounds, remapped through rich-text changes. */
internal class AiccPlacement(var from: Int, var to: Int) {
    /**
     * Mutates in place, mapping both bounds through the same change.
     */
    fun map(change: AiccRichChange) {
        from = change.map(from)
        to = change.map(to)
    }
}
