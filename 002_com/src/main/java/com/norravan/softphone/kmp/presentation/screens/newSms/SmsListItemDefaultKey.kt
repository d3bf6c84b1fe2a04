/*
 * A key function that returns null for every item.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

internal object SmsListItemDefaultKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
