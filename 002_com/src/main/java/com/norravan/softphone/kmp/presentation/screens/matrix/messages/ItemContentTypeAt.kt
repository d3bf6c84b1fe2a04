package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Content type of the item at the index. */
private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside items throws. A null content type is returned as is.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
