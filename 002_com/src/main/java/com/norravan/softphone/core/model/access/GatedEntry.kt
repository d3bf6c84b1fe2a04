package com.norravan.softphone.core.model.access

/** Что показывать при закрытом гейте продукта. */
enum class GatedEntry {
    /**
     * Exhaustive when expressions over this enum must cover any entry added here.
     */
    OPEN,
    LEAVE
}
