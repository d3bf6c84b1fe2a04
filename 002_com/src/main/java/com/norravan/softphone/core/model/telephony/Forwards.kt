/*
 * Groups five forwarding rules, one per call condition, each a complete Forward.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class Forwards(
    val busy: Forward,
    val cond: Forward,
    val uncond: Forward,
    val unavail: Forward,
    val noanswer: Forward,
)
