/*
 * Lists the four account flag kinds; their ordinals follow declaration order.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccAccountFlagKind { FINANCE_BLOCKED, NO_LK, HIDDEN_IN_LK, DISABLED }
