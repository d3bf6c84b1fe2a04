/*
 * Wraps the view model's forcePushRegister as a plain no-argument function value.
 */
package com.norravan.softphone.kmp.presentation.screens.pushDiagnostics

internal class ForcePushRegisterFunction(
    private val vm: PushDiagnosticsVM,
) : () -> Unit {
    override operator fun invoke() {
        vm.forcePushRegister()
    }
}
