/*
 * Ignores its argument and returns null for every item's content type.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

public object RoomsListNullContentType : Function1<Any?, Any?> {
    public override operator fun invoke(it: Any?): Nothing? = null
}
