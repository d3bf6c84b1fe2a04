/*
 * Wraps the email settings editor's save as a suspend action that takes no arguments.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

private class AiccEmailSaveCommand(
    private val editor: AiccEmailSettingsEditor,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        editor.save()
    }
}
