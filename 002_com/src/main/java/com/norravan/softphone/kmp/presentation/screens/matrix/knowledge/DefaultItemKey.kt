/*
 * A key function that returns null for any item given.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

private object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
