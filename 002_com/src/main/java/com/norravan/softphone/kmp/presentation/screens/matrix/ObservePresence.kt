/*
 * Asks the view model to watch one member's presence by sending an event that carries only that
 * member's user id.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.MatrixMember

fun observePresence(viewModel: MatrixVM, member: MatrixMember) {
    viewModel.obtainEvent(MatrixVMEvent.ObservePresence(member.userId))
}
