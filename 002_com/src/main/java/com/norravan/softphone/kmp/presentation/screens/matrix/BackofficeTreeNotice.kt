package com.norravan.softphone.kmp.presentation.screens.matrix

/** A notice shown as an inline tree row. */
internal enum class BackofficeTreeNotice { GROUPS_FAILED, ARCHIVE_FAILED, ARCHIVE_EMPTY }
