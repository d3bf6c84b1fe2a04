package com.norravan.softphone.core.useCase.sip

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core.repository.SipRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCallLogsUseCase(
    private val sipRepository: SipRepository,
    private val contactsRepository: ContactsRepository
) : UseCaseSuspended<List<SipCallLog>> {
    override suspend operator fun invoke(): List<SipCallLog> = withContext(Dispatchers.IO) {
        try {
            println("📞 [GetCallLogsUseCase] INICIANDO...")

            val logs = sipRepository.getCallLogs()
            println("📞 [GetCallLogsUseCase] Repository retornó ${logs.size} logs")

            val enrichedLogs = logs.map { log ->
                val phoneNumber = if (log.direction == SipCallDirs.INCOMING) log.from else log.to
                val deviceContact = try {
                    contactsRepository.getContactByPhoneNumber(phoneNumber)
                } catch (e: Exception) {
                    println("⚠️ [GetCallLogsUseCase] Error obteniendo contacto: ${e.message}")
                    null
                }

                val mergedContact = deviceContact ?: log.contact
                log.copy(contact = mergedContact)
            }

            println("📞 [GetCallLogsUseCase] COMPLETADO - ${enrichedLogs.size} logs enriquecidos")
            enrichedLogs
        } catch (e: Exception) {
            println("❌ [GetCallLogsUseCase] Error: ${e.message}")
            e.printStackTrace()
            emptyList()
        }
    }
}
