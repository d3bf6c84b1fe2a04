package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.runtime.Immutable

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * The in-flight delete: how many tags are being deleted, whether the request
 * is pending, and its failure if any.
 */
@Immutable
data class AiccTagsDeletion(
    val count: Int,
    val pending: Boolean = false,
    val failure: AiccFailure? = null,
)
