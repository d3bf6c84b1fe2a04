package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedItem

/** Personal feed items together with the cursor [next] for the following page, if any. */
internal data class PersonalFeedMerge(
    val items: List<BackofficeFeedItem>,
    val next: String?,
)
