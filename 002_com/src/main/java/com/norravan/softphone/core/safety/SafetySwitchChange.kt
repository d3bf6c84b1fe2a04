/*
 * Holds one switch's value before and after a change.
 */
package com.norravan.softphone.core.safety

data class SafetySwitchChange(
    val switch: SafetySwitch,
    val before: SafetySwitchValue,
    val after: SafetySwitchValue,
)
