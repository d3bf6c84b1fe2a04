/*
 * Bundles the service type, service and option ids with an amount and a switch flag.
 */
package com.norravan.softphone.core.model.lk

data class ServiceOptionChange(
    val serviceTypeId: Int,
    val serviceId: Int,
    val optionId: Int,
    val amount: Int,
    val isSwitch: Boolean
)
