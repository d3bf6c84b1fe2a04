/*
 * Maps an index to the content type of that item in items, via contentType.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

public class NestedIndexToContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    public override operator fun invoke(it: Int): Any? = this.contentType(this.items[it])
}
