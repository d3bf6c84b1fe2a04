/*
 * A callable wrapper that calls navigateUp on its NavHostController on each invoke and ignores the
 * returned Boolean.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import androidx.navigation.NavHostController

private class NavigateUpCallbackA
constructor(
    private val receiver: NavHostController,
) : () -> Unit {
    override fun invoke(): Unit {
        receiver.navigateUp()
    }
}
