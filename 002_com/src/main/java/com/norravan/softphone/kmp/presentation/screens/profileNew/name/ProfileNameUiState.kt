/*
 * Name-editor state: canSave needs no save running and a trimmed value that is non-blank and
 * differs from initial.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.name

data class ProfileNameUiState(
    val value: String = "",
    val initial: String = "",
    val saving: Boolean = false,
) {
    val canSave: Boolean
        get() = !saving &&
            value.trim().isNotEmpty() &&
            value.trim() != initial
}
