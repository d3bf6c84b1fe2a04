package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * A notice shown as an inline tree row.
 */
internal data class BackofficeTreeNoticeRow(
    override val key: String,
    override val depth: Int,
    val notice: BackofficeTreeNotice,
) : BackofficeTreeRow
