/*
 * Returns the key that key computes for the item at an index in items.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

public class RoomsListIndexToKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    public override operator fun invoke(it: Int): Any = this.key(this.items[it])
}
