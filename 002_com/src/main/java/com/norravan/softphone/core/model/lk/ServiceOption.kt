/*
 * Holds one option's current value, its minimum and maximum bounds, editability and price per
 * step; the last three fields have defaults when callers omit them.
 */
package com.norravan.softphone.core.model.lk

data class ServiceOption(
    val id: Int,
    val name: String,
    val currentValue: Int,
    val minValue: Int,
    val maxValue: Int,
    val isEditable: Boolean,
    val pricePerStep: Double,
    val periodKey: String = "period_key_2",
    val isSwitch: Boolean = false,
    val isShowable: Boolean = true
)
