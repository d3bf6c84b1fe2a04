/*
 * Groups the account id, recipient name, delivery address, contact phone and delivery method for
 * one SIM-card delivery.
 */
package com.norravan.softphone.core.model.showcase

data class SimCardDeliveryParam(
    val accountId: Int,
    val fio: String,
    val deliveryAddress: String,
    val contactPhone: String,
    val deliveryMethod: String
)
