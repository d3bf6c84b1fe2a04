/*
 * Archive tree row, by default keyed "archive" at depth zero, with expanded and loading flags.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal data class BackofficeTreeArchiveRow(
    override val key: String = "archive",
    override val depth: Int = 0,
    val expanded: Boolean,
    val loading: Boolean,
) : BackofficeTreeRow
