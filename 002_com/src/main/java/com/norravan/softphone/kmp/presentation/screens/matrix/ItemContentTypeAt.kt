package com.norravan.softphone.kmp.presentation.screens.matrix

/** Type de contenu de l'élément à l'index donné. */
    internal class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {

        /**
         * An out-of-range index throws; the type is computed from the item itself.
         */
        override fun invoke(index: Int): Any? = contentType(items[index])
    }
