/*
 * Wraps strings as a Grouping keyed by each element itself, so grouping operations merge equal
 * strings together.
 */
package com.norravan.softphone.kmp.presentation.screens.main

import kotlin.collections.Grouping

private class RecordingLinkGrouping(
    private val source: Iterable<String>,
) : Grouping<String, String> {
    override fun sourceIterator(): Iterator<String> = source.iterator()

    override fun keyOf(element: String): String = element
}
