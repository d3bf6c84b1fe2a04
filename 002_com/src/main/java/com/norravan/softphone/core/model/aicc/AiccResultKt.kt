@file:JvmName("AiccResultKt")

package com.norravan.softphone.core.model.aicc

/**
 * Turns any [AiccResult] into `AiccResult<Unit>` by discarding the body:
 * [AiccResult.Success] becomes `Success(httpCode, Unit)`, [AiccResult.Failure] passes
 * through unchanged. Useful where a call ignores its body and needs to surface
 * only the status.
 */
fun AiccResult<*>.discardValue(): AiccResult<Unit> = when (this) {
    is AiccResult.Success -> AiccResult.Success(httpCode, Unit)
    is AiccResult.Failure -> this
}
