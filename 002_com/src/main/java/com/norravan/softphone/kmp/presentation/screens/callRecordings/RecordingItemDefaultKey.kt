/*
 * Key function that ignores its argument and always returns null.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

private object RecordingItemDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
