/*
 * Pairs a waiting amount with the unit it is counted in.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
data class ContactCenterWaitingUi(
    val amount: Int,
    val unit: ContactCenterWaitingUnit,
)
