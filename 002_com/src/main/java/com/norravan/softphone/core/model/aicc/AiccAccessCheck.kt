package com.norravan.softphone.core.model.aicc

/**
 * Result of one access check: its [status] and [verdict], plus an optional
 * [httpCode] and [detail].
 */
public data class AiccAccessCheck(
    val id: AiccAccessCheckId,
    val status: AiccAccessStatus,
    val verdict: AiccAccessVerdict,
    val httpCode: Int? = null,
    val detail: String? = null,
)
