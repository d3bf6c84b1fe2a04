/*
 * A function object that ignores its argument and always returns null.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.screens

class OneContactDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
