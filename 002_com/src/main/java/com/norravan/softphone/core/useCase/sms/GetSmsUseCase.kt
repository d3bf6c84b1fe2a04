/*
 * Builds a live view of SMS conversations for one phone number. Stored messages for the period are
 * read from SmsRepository, and that flow is combined with the contacts flow, so the grouped map is
 * recomputed whenever either one emits. Each message is tagged with its peer's contact and a
 * display title.
 */
package com.norravan.softphone.core.useCase.sms

import com.norravan.softphone.core.interfaces.UseCaseSuspendedWithParam
import com.norravan.softphone.core.model.sms.GetSmsParam
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsInboxRoleFilter
import com.norravan.softphone.core.plataform.PhoneNumberNormalizer
import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core.repository.SmsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetSmsUseCase(
    private val smsRepository: SmsRepository,
    private val contactsRepository: ContactsRepository
) : UseCaseSuspendedWithParam<GetSmsParam, Result<Flow<Map<String, List<Sms>>>>> {
    override suspend fun invoke(param: GetSmsParam): Result<Flow<Map<String, List<Sms>>>> {
        // Normalized once, so the database query and the peer grouping both use the same form of
        // the number.
        val normalizedPhone = PhoneNumberNormalizer.normalize(param.phoneNumber)
        val periodStart = param.periodStart
        val periodEnd = param.periodEnd

        val result = smsRepository.getSmsMessagesFromDatabase(normalizedPhone, periodStart, periodEnd)
        if (result.isSuccess) {
            // combine emits only after both flows have produced a value, so no map appears until
            // contacts have emitted.
            return Result.success(result.getOrThrow().combine(contactsRepository.contacts) { messages, contacts ->
                println("🔄 GetSmsUseCase procesando ${messages.size} mensajes")
                val groupedSmsMessages = SmsInboxRoleFilter.groupByPeer(
                    messages,
                    normalizedPhone,
                )
                    .mapValues { (peerNumber, messages) ->
                        messages.map {
                            // The contact lookup runs once per message, so a conversation of five
                            // messages looks up the same peer five times.
                            it.copy(
                                contact = contactsRepository.getContactByPhoneNumber(peerNumber),
                                formattedPhoneNumber = SmsInboxRoleFilter.peerTitle(peerNumber)
                            )
                        }
                    }
                println("🔄 Agrupados en ${groupedSmsMessages.size} conversaciones:")
                groupedSmsMessages.forEach { (number, messages) ->
                    println("   📱 $number → ${messages.size} mensajes")
                }
                groupedSmsMessages
            })
        }
        // Reached only on failure, so the non-null assertion holds.
        return Result.failure(result.exceptionOrNull()!!)
    }
}
