package com.norravan.softphone.core.model.aicc.connectors

/** Connector naming rules. */
object AiccConnectorName {
    const val MAX = 100

    /** Returns the change produced by committing [value] against [saved]. */
    fun change(saved: String, value: String): AiccNameChange {
        val trimmed = value.trim()
        // Both sides are trimmed, so whitespace-only edits count as no change.
        val changed = trimmed != saved.trim()
        // Third flag marks a change that would leave the name blank.
        return AiccNameChange(
            trimmed,
            changed,
            changed && trimmed.isEmpty(),
        )
    }
}
