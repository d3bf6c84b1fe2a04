/*
 * Names which candidate field an AiccCandidateDetail holds in its value.
 */
package com.norravan.softphone.core.model.aicc.unidentified

enum class AiccCandidateDetailKind {
    CONTRAGENT,
    INN,
    ACCOUNTS,
}
