/*
 * Single-method fun interface, so a lambda can implement openActiveCall.
 */
package com.norravan.softphone.kmp.navigation.callGraph

fun interface ActiveCallNavigator {
    fun openActiveCall()
}
