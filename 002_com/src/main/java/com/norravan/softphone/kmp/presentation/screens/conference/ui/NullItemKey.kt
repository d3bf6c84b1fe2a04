/*
 * A lambda that ignores its argument and always returns null, inferred as (Any?) -> Nothing?.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

val NullItemKey = { _: Any? -> null }
