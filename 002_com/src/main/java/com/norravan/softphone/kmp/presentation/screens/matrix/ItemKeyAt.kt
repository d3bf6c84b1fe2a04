package com.norravan.softphone.kmp.presentation.screens.matrix

/** Clé de l'élément à l'index donné. */
    internal class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
        /**
         * An out-of-range index throws; the key is computed from the item itself.
         */
        override fun invoke(index: Int): Any? = key(items[index])
    }
