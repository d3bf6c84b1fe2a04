/*
 * Builds the current contragent's details. It reads the first stored user-contragent value, checks
 * its contragent id, and loads that contragent's info from the repository. It then sets the phone
 * to the user's own phone when one is present. Every outcome, including a thrown exception, comes
 * back as a Result.
 */
package com.norravan.softphone.core.useCase.userContragent

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.contragent.ContragentInfo
import com.norravan.softphone.core.repository.CommonRepository
import kotlinx.coroutines.flow.first

class GetContragentInfoUseCase(
    private val commonRepository: CommonRepository
) : UseCaseSuspended<Result<ContragentInfo>> {
    override suspend operator fun invoke(): Result<ContragentInfo> {
        return try {
            // Takes only the first value the flow emits. An empty flow makes first() throw, and
            // the catch below turns that into a failure.
            val userContragent = commonRepository.getUserContragentData().first()
            val currentContragentId = userContragent?.contragent?.id
                ?.takeIf { it.isNotBlank() }
                ?: return Result.failure(Exception("Contragent id not found"))
            // The id stays a String for the repository call, but it must parse as an Int. For
            // example, "42" passes and "abc" fails here.
            if (currentContragentId.toIntOrNull() == null) {
                return Result.failure(Exception("Invalid contragent id"))
            }

            val userPhone = userContragent?.user?.phone

            val result = commonRepository.getContragentInfo(currentContragentId)
            if (result.isFailure) {
                return Result.failure(result.exceptionOrNull() ?: Exception("Unknown error"))
            }

            val contragentInfo = result.getOrNull()?.let { info ->
                // The user's own phone takes precedence over the contragent's phone
                val finalPhone = when {
                    // Blank counts as missing. For example, with a user phone of "" and a
                    // contragent phone of "555", the result keeps "555".
                    !userPhone.isNullOrBlank() -> userPhone
                    !info.phone.isNullOrBlank() -> info.phone
                    else -> null
                }
                info.copy(phone = finalPhone)
            }

            if (contragentInfo != null) {
                Result.success(contragentInfo)
            } else {
                Result.failure(Exception("Contragent info not found"))
            }
        } catch (e: Exception) {
            // Any thrown exception becomes a failure carrying only its message text.
            Result.failure(Exception(e.message.toString()))
        }
    }
}
