package com.norravan.softphone.kmp.presentation.screens.matrix

/** Type de contenu toujours nul pour un élément de liste. */
    internal object NullItemKey : (Any?) -> Void? {
        /**
         * Every item gets a null content type, so all items share one type.
         */
        override fun invoke(item: Any?): Void? = null
    }
