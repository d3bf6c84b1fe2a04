/*
 * Tag fetch state holding the tag list, a loading flag, a failure and a fetch time in
 * milliseconds, each null or false by default.
 */
package com.norravan.softphone.core.model.aicc.tags

import com.norravan.softphone.core.model.aicc.AiccFailure

data class AiccTagsCatalog(
    val tags: List<AiccTag>? = null,
    val loading: Boolean = false,
    val failure: AiccFailure? = null,
    val fetchedAtMs: Long? = null,
)
