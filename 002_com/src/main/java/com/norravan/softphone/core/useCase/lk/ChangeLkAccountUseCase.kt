/*
 * Switches to the account with the given accountId through LkRepository and returns the
 * MainSnapshot the repository produces.
 */
package com.norravan.softphone.core.useCase.lk

import com.norravan.softphone.core.model.lk.MainSnapshot
import com.norravan.softphone.core.repository.LkRepository

class ChangeLkAccountUseCase(
    private val repository: LkRepository
) {
    suspend operator fun invoke(accountId: Int): MainSnapshot {
        return repository.changeAccount(accountId)
    }
}
