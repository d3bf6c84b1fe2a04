/*
 * Holds one update check's status, with an optional artifact date and failure reason.
 */
package com.norravan.softphone.update

data class DesktopUpdateCheckResult(
    val status: DesktopUpdateStatus,
    val publishedArtifactDate: String? = null,
    val failureReason: DesktopUpdateFailureReason? = null,
)
