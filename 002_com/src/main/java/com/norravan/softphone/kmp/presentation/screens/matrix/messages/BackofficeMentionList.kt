package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * The mention picker list viewport scroll offset. Keeps the row at [itemTop]..[itemBottom] in
 * `[scrollTop, scrollTop + viewportHeight]`, flush to the nearest edge when it spills past one,
 * never scrolling above 0. [inset] pads the edges so the row keeps a touch clear of the border.
 */
public fun backofficeScrollToReveal(
    scrollTop: Int,
    viewportHeight: Int,
    itemTop: Int,
    itemBottom: Int,
    inset: Int = 0,
): Int = when {
    // The top check wins, so a row taller than the viewport is aligned by its top.
    itemTop - inset < scrollTop -> maxOf(itemTop - inset, 0)
    // E.g. scrollTop 100, viewport 50, row 160..180, inset 4 gives 184 - 50 = 134.
    itemBottom + inset > scrollTop + viewportHeight -> itemBottom + inset - viewportHeight
    else -> scrollTop
}
