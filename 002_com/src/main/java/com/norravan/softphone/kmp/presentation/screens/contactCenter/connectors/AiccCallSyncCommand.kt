/*
 * Wraps the call editor's sync as a suspend action that takes no arguments.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

private class AiccCallSyncCommand(
    private val editor: AiccCallEditor,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        editor.sync()
    }
}
