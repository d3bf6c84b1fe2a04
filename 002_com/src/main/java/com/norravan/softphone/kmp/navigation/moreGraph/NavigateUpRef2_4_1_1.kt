/*
 * Calls navigateUp on the held NavController and drops its Boolean, so invoke returns Unit.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.navigation.NavController

private class NavigateUpRef2_4_1_1(
    private val receiver: NavController,
) : () -> Unit {
    override fun invoke() {
        receiver.navigateUp()
    }
}
