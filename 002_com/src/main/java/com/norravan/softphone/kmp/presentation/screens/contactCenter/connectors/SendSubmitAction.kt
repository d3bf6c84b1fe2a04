/*
 * A suspending action that calls send on the given send form.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

private class SendSubmitAction(
    private val form: AiccSendForm,
) {
    suspend operator fun invoke() {
        form.send()
    }
}
