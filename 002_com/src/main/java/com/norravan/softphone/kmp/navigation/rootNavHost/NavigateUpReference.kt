/*
 * A callable that navigates up on its NavHostController and returns navigateUp's Boolean, which
 * reports whether going up succeeded.
 */
package com.norravan.softphone.kmp.navigation.rootNavHost

import androidx.navigation.NavHostController

private class NavigateUpReference
constructor(
    private val receiver: NavHostController,
) : () -> Boolean {
    override fun invoke(): Boolean = receiver.navigateUp()
}
