package com.norravan.softphone.core.model.aicc.chat

/**
 * Collects the senders for one key; mine stays null until assigned.
 */
private class ChipBuilder(val key: String) {
    val senders: MutableList<String> = ArrayList()
    var mine: String? = null
}
