/*
 * Warning patch: Off turns the warning off, while On carries a beforeMs millisecond value and
 * text.
 */
package com.norravan.softphone.core.model.aicc.connectors

sealed interface AiccWarnPatch {
    data object Off : AiccWarnPatch
    data class On(val beforeMs: Long, val text: String) : AiccWarnPatch
}
