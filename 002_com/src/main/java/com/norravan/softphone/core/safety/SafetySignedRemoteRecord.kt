/*
 * Holds the last accepted remote switch values together with their publish time and the time they
 * were checked.
 */
package com.norravan.softphone.core.safety

data class SafetySignedRemoteRecord(
    val values: Map<SafetySwitch, Boolean> = emptyMap(),
    val publishedAt: String? = null,
    val publishedAtEpochSeconds: Long? = null,
    val checkedAtEpochMs: Long? = null,
) {
    /**
     * With no stored epoch, any document is accepted. Otherwise the timestamp must not go back:
     * with 100 stored, 100 passes and 99 fails.
     */
    fun accepts(document: SafetyRemoteDocument): Boolean =
        publishedAtEpochSeconds == null || document.publishedAtEpochSeconds >= publishedAtEpochSeconds

    /**
     * Every field is taken from the document and nothing from this record, apart from the new
     * check time.
     */
    fun after(document: SafetyRemoteDocument, checkedAtEpochMs: Long): SafetySignedRemoteRecord =
        SafetySignedRemoteRecord(
            values = document.values,
            publishedAt = document.publishedAt,
            publishedAtEpochSeconds = document.publishedAtEpochSeconds,
            checkedAtEpochMs = checkedAtEpochMs,
        )
}
