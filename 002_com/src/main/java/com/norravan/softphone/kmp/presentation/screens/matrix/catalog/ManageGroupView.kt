package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom

/**
 * The drill-down pages of the Manage Group sheet.
 */
internal sealed interface ManageGroupView {
    /**
     * Overview carries no data; each Remove page is bound to exactly one room.
     */
    data object Overview : ManageGroupView
    data class Remove(val room: BackofficeMatrixRoom) : ManageGroupView
}
