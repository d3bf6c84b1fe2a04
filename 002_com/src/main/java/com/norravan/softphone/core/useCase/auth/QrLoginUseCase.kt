/*
 * Forwards a QR login to the auth repository, passing the token and application hash taken from
 * the parameter and returning the repository's Result as it comes back.
 */
package com.norravan.softphone.core.useCase.auth

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.auth.QrLoginParam
import com.norravan.softphone.core.repository.AuthRepository

class QrLoginUseCase(
    private val authRepository: AuthRepository
) : UseCaseSuspendedWithParam<QrLoginParam, Result<Boolean>> {
    override suspend fun invoke(param: QrLoginParam): Result<Boolean> {
        return authRepository.qrLogin(
            token = param.token,
            applicationHash = param.applicationHash
        )
    }
}
