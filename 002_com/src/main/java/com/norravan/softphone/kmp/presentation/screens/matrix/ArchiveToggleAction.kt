package com.norravan.softphone.kmp.presentation.screens.matrix

/** Donne le focus à la ligne d'archives puis bascule l'affichage des archives. */
    internal class ArchiveToggleAction(
        private val focusList: (String) -> Unit,
        private val row: BackofficeTreeRow,
        private val onToggleArchive: () -> Unit,
    ) : () -> Unit {
        override fun invoke() {
                // Focus goes to the archive row before archives toggle; any other row type throws.
                focusList((row as BackofficeTreeArchiveRow).key)
                onToggleArchive()
            }
    }
