/*
 * Twelve message actions whose ordinals follow the order in which they are declared.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

enum class MatrixMessageAction {
    REPLY,
    REPLY_IN_CHAIN,
    THREAD,
    FORWARD,
    EDIT,
    READ_BY,
    PIN,
    UNPIN,
    SAVE_TO_KNOWLEDGE,
    COPY,
    COPY_LINK,
    DELETE,
}
