/*
 * Orders matrix members by lowercased display name; "Bob" and "bob" compare as equal and return 0.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMember

private class MatrixMemberNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(
        (a as MatrixMember).displayName.lowercase(),
        (b as MatrixMember).displayName.lowercase(),
    )
}
