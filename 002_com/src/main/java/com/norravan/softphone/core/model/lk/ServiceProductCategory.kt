/*
 * Groups a category's count, tariff, price, currency, period, activation date, icon and badges;
 * name, price, period and activation date may be null.
 */
package com.norravan.softphone.core.model.lk

data class ServiceProductCategory(
    val serviceTypeId: Int,
    val name: String?,
    val count: Int,
    val tariffName: String,
    val price: Double?,
    val currency: String,
    val periodKey: String?,
    val activateDate: String?,
    val iconUrl: String,
    val badges: List<String>
)
