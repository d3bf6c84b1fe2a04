package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Фокус в меню: либо на ряду эмодзи, либо на строке пункта. */
sealed interface BackofficeMenuFocus {
    /**
     * Reaction(0) and Entry(0) differ, so the two rows' indices never collide.
     */
    data class Reaction(val index: Int) : BackofficeMenuFocus
    data class Entry(val index: Int) : BackofficeMenuFocus
}
