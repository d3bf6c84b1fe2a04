/*
 * Wraps a click callback as a function object that simply invokes it.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

private class BackOfficeTabClickAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
