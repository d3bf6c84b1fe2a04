/*
 * Asks SmsRepository to fetch and save the SMS messages for one phone number over a period, after
 * converting both period bounds with DateUtils.convertToSmsFetchTime; the caller gets only success
 * or failure.
 */
package com.norravan.softphone.core.useCase.sms

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sms.GetSmsParam
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.utils.DateUtils

class FetchSmsMessagesUseCase(
    private val smsRepository: SmsRepository
) : UseCaseSuspendedWithParam<GetSmsParam, Result<Unit>> {
    override suspend fun invoke(param: GetSmsParam): Result<Unit> {
        // Unlike GetSmsUseCase, the number is passed on without normalization.
        val number = param.phoneNumber
        val periodStart = DateUtils.convertToSmsFetchTime(param.periodStart)
        val periodEnd = DateUtils.convertToSmsFetchTime(param.periodEnd)
        return smsRepository.fetchSmsMessagesAndSave(number, periodStart, periodEnd)
    }
}
