/*
 * A no-argument function object that calls navigateUp on the held NavController and returns its
 * Boolean.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import androidx.navigation.NavController

private class NavigateUpRef1_9_1_1(
    private val receiver: NavController,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return receiver.navigateUp()
    }
}
