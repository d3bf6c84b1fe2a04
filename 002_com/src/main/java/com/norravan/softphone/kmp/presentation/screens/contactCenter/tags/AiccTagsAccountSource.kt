package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import kotlinx.coroutines.flow.Flow

/** Source of the account ids the tags screen works with. */
public fun interface AiccTagsAccountSource {
    /**
     * As a fun interface, a lambda returning the id flow can implement this.
     */
    public fun accountIds(): Flow<String?>
}
