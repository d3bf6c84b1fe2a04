package com.norravan.softphone.core.model.access

/** Semantic access levels granted by [AccessPolicy]. */
enum class Capability {
    VIEW_BALANCE,
    VIEW_CREDIT,
    VIEW_CONTRACT_NUMBER,
    /**
     * TOP_UP through MANAGE_SIM_ESIM also require a verified contragent in AccessPolicy.
     */
    TOP_UP,
    BUY_NUMBER,
    MANAGE_SIM_ESIM,
    VIEW_SERVICES,
    MANAGE_SERVICES,
}
