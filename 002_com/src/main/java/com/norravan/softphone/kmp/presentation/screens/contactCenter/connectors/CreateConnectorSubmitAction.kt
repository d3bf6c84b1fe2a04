/*
 * A suspending action that submits the create-connector form, passing it the groups read from the
 * connectors state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

private class CreateConnectorSubmitAction(
    private val form: AiccCreateConnectorForm,
    private val state: AiccConnectorsState,
) {
    suspend operator fun invoke() {
        form.submit(state.groups)
    }
}
