/*
 * Ignores its argument and returns null for every item passed.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.unidentified

private val NullKeyFunction: (Any?) -> Any? = { _ -> null }
