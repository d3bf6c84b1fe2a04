/*
 * Adapts the view model into a no-argument function whose call runs vm.retry().
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

private class AiccConnectorsMainRetry(
    private val vm: AiccConnectorsVM,
) : () -> Unit {
    override fun invoke() {
        vm.retry()
    }
}
