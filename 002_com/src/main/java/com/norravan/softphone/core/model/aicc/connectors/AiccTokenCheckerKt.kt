@file:JvmName("AiccTokenCheckerKt")

package com.norravan.softphone.core.model.aicc.connectors

/** True only for a `Done` state that carries a [AiccTelegramTokenCheck.Rejected] verdict; every other state or verdict reads false. */
val AiccTokenCheckState.isRejected: Boolean
    get() = this is AiccTokenCheckState.Done && check is AiccTelegramTokenCheck.Rejected
