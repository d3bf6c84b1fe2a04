package com.norravan.softphone.core.model.matrix

/**
 * Tri-state wrapper for a patchable field: [Unset] means the field is not part
 * of the patch, while [Set] carries a value, which may itself be null to clear it.
 */
sealed interface BackofficeFieldPatch<out T> {
    /**
     * Typed Nothing, so this single object fits every BackofficeFieldPatch<T> through
     * out-variance.
     */
    data object Unset : BackofficeFieldPatch<Nothing>
    data class Set<T>(val value: T) : BackofficeFieldPatch<T>
}
