/*
 * Suspends for 1.7 seconds, then shows ownerText on the notice if it is non-null, passing the
 * inverse of owner.warning. If cancelled during the wait, it shows nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.unidentified.AiccOwnerNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice

import kotlinx.coroutines.delay

internal suspend fun showUnidentifiedToast(
    notice: MatrixCopyNotice?,
    ownerText: String,
    owner: AiccOwnerNotice
) {
    delay(1_700)
    notice?.show(ownerText, !owner.warning)
}
