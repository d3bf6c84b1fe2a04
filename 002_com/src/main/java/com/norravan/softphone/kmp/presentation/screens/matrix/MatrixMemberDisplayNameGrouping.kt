/*
 * Groups matrix members by display name with case folded, so Grouping operations such as
 * eachCount() count "Ann" and "ann" together under the key "ann".
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMember

import kotlin.collections.Grouping

private class MatrixMemberDisplayNameGrouping(
    private val source: Iterable<MatrixMember>,
) : Grouping<MatrixMember, String> {
    /**
     * Each evaluation asks the source for a new iterator, so the grouping reflects whatever the
     * source holds at that moment.
     */
    override fun sourceIterator(): Iterator<MatrixMember> = source.iterator()

    override fun keyOf(element: MatrixMember): String = element.displayName.lowercase()
}
