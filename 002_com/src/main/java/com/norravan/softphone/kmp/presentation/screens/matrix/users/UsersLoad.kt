/*
 * Models a load in four states. T is covariant and Idle, Loading and Failed use Nothing, so each
 * of those three fits any UsersLoad<T>.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.users

import com.norravan.softphone.kmp.presentation.screens.matrix.management.BackofficeManagementError

/**
 * Estado de una carga.
 */
sealed interface UsersLoad<out T> {
    data object Idle : UsersLoad<Nothing>

    data object Loading : UsersLoad<Nothing>

    /**
     * Only this state carries a value.
     */
    data class Ready<T>(
        val value: T,
    ) : UsersLoad<T>

    data class Failed(
        val error: BackofficeManagementError,
    ) : UsersLoad<Nothing>
}
