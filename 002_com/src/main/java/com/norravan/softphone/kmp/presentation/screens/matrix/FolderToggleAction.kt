/*
 * A no-argument callback that toggles the folder named by the stored key.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

private class FolderToggleAction(
    private val onToggleFolder: (String) -> Unit,
    private val key: String,
) : () -> Unit {
    override fun invoke() = onToggleFolder(key)
}
