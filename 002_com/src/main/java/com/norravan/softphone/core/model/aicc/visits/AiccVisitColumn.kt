package com.norravan.softphone.core.model.aicc.visits

/** Columns of the visits table. */
enum class AiccVisitColumn {
    /**
     * Declaration order sets each entry's ordinal and the order of entries.
     */
    TIME, WIDGET, JOURNEY, MCN_ID, BASE, CONTRAGENT, SUMMARY,
}
