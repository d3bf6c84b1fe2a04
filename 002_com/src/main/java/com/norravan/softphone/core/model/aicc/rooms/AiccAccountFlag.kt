/*
 * Pairs an account flag kind with a tone; as a data class, equality compares both fields.
 */
package com.norravan.softphone.core.model.aicc.rooms

data class AiccAccountFlag(val kind: AiccAccountFlagKind, val tone: AiccFlagTone)
