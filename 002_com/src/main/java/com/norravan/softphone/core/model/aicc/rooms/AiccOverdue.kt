/*
 * Pairs the Long time `at` with the missed reason for an overdue item.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccOverdue(val at: Long, val reason: AiccMissedReason)
