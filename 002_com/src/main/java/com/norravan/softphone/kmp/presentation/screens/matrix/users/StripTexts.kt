/*
 * Bundles the status labels and the activity timeline labels into one read-only holder.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeStatusLabels

internal class StripTexts(
    val status: BackofficeStatusLabels,
    val activity: UsersActivityLabels,
)
