/*
 * Sends the view model an ObservePresence event carrying the member's user id, requesting presence
 * observation.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMember

internal suspend fun observeMemberPresence(
    viewModel: MatrixVM,
    member: MatrixMember
) {
    viewModel.obtainEvent(
        MatrixVMEvent.ObservePresence(
            userId = member.userId
        )
    )
}
