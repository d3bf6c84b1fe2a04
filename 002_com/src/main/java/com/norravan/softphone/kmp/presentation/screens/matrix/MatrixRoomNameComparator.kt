/*
 * Orders matrix rooms alphabetically by lowercased name; each compared value must be a
 * BackofficeMatrixRoom for the cast to succeed.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

private class MatrixRoomNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as BackofficeMatrixRoom).name.lowercase(),
        (b as BackofficeMatrixRoom).name.lowercase(),
    )
}
