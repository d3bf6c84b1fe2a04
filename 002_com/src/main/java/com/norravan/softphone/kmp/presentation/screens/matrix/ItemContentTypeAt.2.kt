package com.norravan.softphone.kmp.presentation.screens.matrix

/** Resolves a content *type* at one list index. */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) :
    (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException outside the range of items; a null contentType result is
     * returned unchanged.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
