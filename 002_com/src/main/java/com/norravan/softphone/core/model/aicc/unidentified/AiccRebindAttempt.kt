/*
 * Immutable result of one rebind try: three flags plus the AiccRebindNotice explaining it.
 */
package com.norravan.softphone.core.model.aicc.unidentified

data class AiccRebindAttempt(
    val done: Boolean,
    val notice: AiccRebindNotice,
    val ok: Boolean,
    val left: Boolean,
)
