/*
 * Every field defaults to null, so a patch can carry any subset of settings.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccSessionClosePatch(
    val waitClientMs: Long? = null,
    val operatorIdleMs: Long? = null,
    val clientLeft: AiccClientLeft? = null,
    val warn: AiccWarnPatch? = null,
)
