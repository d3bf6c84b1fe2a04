/*
 * Immutable import-flow snapshot; defaults mean email step, not loading, no error, nothing
 * selected, dialog hidden.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

data class ImportSipAccountsVMState(
    val step: ImportStep = ImportStep.EmailInput,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val selectedAccountIds: Set<String> = emptySet(),
    val showConfirmDialog: Boolean = false,
)
