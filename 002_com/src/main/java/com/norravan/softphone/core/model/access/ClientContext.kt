package com.norravan.softphone.core.model.access

/**
 * The client snapshot: contragent, contract, account and the availability of the
 * platform products.
 */
data class ClientContext(
    val contragent: ClientContragent,
    val contract: ClientContract,
    val account: ClientAccount,
    val products: Map<PlatformProductId, ProductAvailability>,
) {
    /** Product status as the client sees it: absent → NOT_CONNECTED. */
    fun availabilityOf(id: PlatformProductId): ProductAvailability =
        products[id] ?: ProductAvailability.NOT_CONNECTED
}
