package com.norravan.softphone.core.model.contact

/** A null [source] means every source. */
data class GetContactsParam(
    val source: ContactSources? = null,
)
