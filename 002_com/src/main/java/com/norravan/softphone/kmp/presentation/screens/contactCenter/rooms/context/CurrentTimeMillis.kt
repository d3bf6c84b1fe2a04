package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.utils.currentTimeMillis

/** Clock for [AiccContextController], backed by [currentTimeMillis]. */
private object CurrentTimeMillis : () -> Long {
    /**
     * Being a plain () -> Long, it can be swapped for any lambda of that type.
     */
    override fun invoke(): Long = currentTimeMillis()
}
