/*
 * Immutable model of one contact-center list row; the annotation lets Compose skip recomposing a
 * row when an equal one is passed again.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.runtime.Immutable

@Immutable
data class ContactCenterRowUi(
    val id: Long,
    val name: ContactCenterCustomerNameUi,
    val time: String?,
    val channel: String,
    val preview: ContactCenterBodyUi,
    val previewPrefix: ContactCenterPreviewPrefix,
    val canTake: Boolean,
    val waiting: ContactCenterWaitingUi?,
)
