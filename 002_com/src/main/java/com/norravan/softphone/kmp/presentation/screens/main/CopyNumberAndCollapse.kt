/*
 * Copies the entry's display number to the clipboard as plain annotated text, then collapses the
 * expanded entry; unlike the other actions, it copies before collapsing.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

private class CopyNumberAndCollapse(
    private val clipboardManager: ClipboardManager,
    private val displayNumber: String,
    private val expandedCallLogIdState: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(displayNumber))
        setExpandedCallLogId(expandedCallLogIdState, null)
    }
}
