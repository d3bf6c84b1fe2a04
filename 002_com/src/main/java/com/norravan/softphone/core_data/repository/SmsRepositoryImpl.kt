/*
 * Keeps SMS history in a local table and sends new messages through one of two remote services.
 * Reading asks the DAO for a flow of rows for a normalized phone number and time range, then maps
 * them to domain objects. Fetching pulls a period from the VPBX API, normalizes both numbers of
 * each message and writes the rows through the same DAO. Sending picks a service by channel, and
 * each service formats numbers its own way. The read, fetch, send and remove operations report
 * errors as a failed Result, while a selected SIP account id is kept in a state flow that callers
 * set and clear.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsSendChannels
import com.norravan.softphone.core.plataform.PhoneNumberNormalizer
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.utils.DateUtils
import com.norravan.softphone.core_data.local.database.dao.SmsMessageDao
import com.norravan.softphone.core_data.local.database.entities.SmsMessage
import com.norravan.softphone.core_data.mappers.toSmsDomain
import com.norravan.softphone.core_data.network.legacySmsApi.LegacyA2pSmsApi
import com.norravan.softphone.core_data.network.legacySmsApi.dto.SendLk2pSmsBody
import com.norravan.softphone.core_data.network.legacySmsApi.dto.SendLk2pSmsResponse
import com.norravan.softphone.core_data.network.smsApi.SmsApi
import com.norravan.softphone.core_data.network.smsApi.dto.SendP2PSmsBody
import com.norravan.softphone.core_data.network.vpbxApi.VPBXApi
import io.ktor.client.call.body
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SmsRepositoryImpl(
    private val vpbxApi: VPBXApi,
    private val smsApi: SmsApi,
    private val legacyA2pSmsApi: LegacyA2pSmsApi,
    private val smsMessageDao: SmsMessageDao,
): SmsRepository {

    /**
     * Starts as null, which is the same state clearSelectedSmsSipAccount restores;
     * setSelectedSmsSipAccountId also accepts null, so either call can clear it.
     */
    private val _selectedSmsSipAccountId = MutableStateFlow<String?>(null)
    override val selectedSmsSipAccountId: StateFlow<String?> = _selectedSmsSipAccountId.asStateFlow()

    override fun setSelectedSmsSipAccountId(accountId: String?) {
        _selectedSmsSipAccountId.value = accountId
    }

    override fun clearSelectedSmsSipAccount() {
        _selectedSmsSipAccountId.value = null
    }

    /**
     * Numbers must pass through the same PhoneNumberNormalizer.normalize used by
     * fetchSmsMessagesAndSave, or the query will not match stored rows. The try only guards
     * building the flow, so errors raised later while collecting it reach the collector, not this
     * Result.
     */
    override suspend fun getSmsMessagesFromDatabase(phoneNumber: String, periodStart: Long, periodEnd: Long): Result<Flow<List<Sms>>> {
        return try {
            println("DEBUG: getSmsMessagesFromDatabase")
            
            // ✅ Normalizar el número de teléfono antes de consultar
            val normalizedPhone = PhoneNumberNormalizer.normalize(phoneNumber)
            println("DEBUG: Parámetros - phone: $normalizedPhone, start: $periodStart, end: $periodEnd")
            
            // ✅ Devolver el Flow directamente, sin collect manual
            // distinctUntilChanged evita re-emisiones innecesarias si la lista no cambió
            val smsMessagesFlow = smsMessageDao.getSmsMessagesForPhoneNumber(normalizedPhone, periodStart, periodEnd)
                .distinctUntilChanged()
                .map { messages ->
                    println("DEBUG: Flow emitió ${messages.size} mensajes desde BD")
                    messages.forEach { msg ->
                        println("   📨 id=${msg.id}, src=${msg.srcNumber}, dst=${msg.dstNumber}")
                    }
                    // Mapping runs after distinctUntilChanged, so DAO lists that compare equal to
                    // the previous one are dropped before logging and conversion.
                    messages.map { it.toSmsDomain() }
                }
            
            Result.success(smsMessagesFlow)
        } catch (e: Exception) {
            println("DEBUG: Error en getSmsMessagesFromDatabase: ${e.message}")
            e.printStackTrace()
            // Only the message is kept, so the original exception type and stack trace are not
            // carried in the Result.
            Result.failure(Exception(e.message))
        }
    }

    override suspend fun fetchSmsMessagesAndSave(phoneNumber: String, periodStart: String, periodEnd: String): Result<Unit> {
        return try {
            println("DEBUG: fetchSmsMessagesAndSave llamado")
            println("DEBUG: Parámetros - phone: $phoneNumber, start: $periodStart, end: $periodEnd")
            
            // The API takes start, end and then phone, an order that differs from this method's
            // parameters.
            val response = vpbxApi.getSmsMessages(periodStart, periodEnd, phoneNumber)
            println("DEBUG: Respuesta API recibida: ${response.data.size} mensajes")
            
            val smsList = response.data.map { dto ->
                // ✅ Normalizar números antes de guardar en BD
                val normalizedSrc = PhoneNumberNormalizer.normalize(dto.srcNumber)
                val normalizedDst = PhoneNumberNormalizer.normalize(dto.dstNumber)
                
                println("DEBUG: Normalizando - src: ${dto.srcNumber} -> $normalizedSrc, dst: ${dto.dstNumber} -> $normalizedDst")
                
                // Every fetched row is stored with sendingState "SENDED", whatever the DTO's
                // direction.
                SmsMessage(
                    id = dto.id,
                    message = dto.message,
                    srcNumber = normalizedSrc,
                    dstNumber = normalizedDst,
                    sentTime = DateUtils.parseSmsDate(dto.sentTime),
                    type = dto.type,
                    direction = dto.direction,
                    sendingState = "SENDED"
                )
            }
            
            println("DEBUG: Insertando ${smsList.size} mensajes en BD")
            // The whole list goes to the DAO in one call; an empty response still makes this call
            // with an empty list.
            smsMessageDao.setSmsMessages(smsList)
            println("DEBUG: Inserción completada")
            
            // Verificar inmediatamente después de insertar
            withContext(Dispatchers.IO) {
                // Waits 100 ms on the IO dispatcher and reads the count and latest rows only to
                // print them. If either read throws, the fetch returns failure even though the
                // insert has already finished.
                delay(100)
                val count = smsMessageDao.getCount()
                val lastMessages = smsMessageDao.getLastMessages()
                println("🔍 VERIFICACIÓN: Total mensajes en BD: $count")
                println("🔍 Últimos 10 mensajes:")
                lastMessages.forEach { msg ->
                    println("   📨 id=${msg.id}, src=${msg.srcNumber}, dst=${msg.dstNumber}, time=${msg.sentTime}")
                }
            }
            
            println("DEBUG: fetchSmsMessagesAndSave completado exitosamente")
            Result.success(Unit)
        } catch (e: Exception) {
            println("DEBUG: Error en fetchSmsMessagesAndSave: ${e.message}")
            e.printStackTrace()
            Result.failure(Exception("failed: ${e.message}"))
        }
    }

    override suspend fun sendP2P(
        from: String,
        to: String,
        message: String,
        channel: SmsSendChannels
    ): Result<Unit> {
        // With no else branch, adding a constant to SmsSendChannels stops this when from compiling
        // until it gets a branch.
        return when (channel) {
            SmsSendChannels.API_MOBILE -> sendViaApiMobile(from, to, message)
            SmsSendChannels.LEGACY_A2P -> sendViaLegacyA2p(from, to, message)
        }
    }

    private suspend fun sendViaApiMobile(from: String, to: String, message: String): Result<Unit> {
        return try {
            val response = smsApi.sendP2P(
                SendP2PSmsBody(sender = formatSenderWithPlus(from), recipient = to, text = message)
            )
            // A non-ok reply carries the server's error detail when present, otherwise "failed".
            if (response.ok) Result.success(Unit) else Result.failure(Exception(response.error?.detail ?: "failed"))
        } catch (e: Exception) {
            // Any thrown exception becomes a bare "failed", and its message is discarded.
            Result.failure(Exception("failed"))
        }
    }

    private suspend fun sendViaLegacyA2p(from: String, to: String, message: String): Result<Unit> {
        return try {
            val response = legacyA2pSmsApi.sendLk2p(
                SendLk2pSmsBody(
                    sender = digitsOnly(from),
                    receiver = digitsOnly(to),
                    msgdata = message
                )
            )
            // runCatching turns a body that fails to parse into null. Success needs both a 2xx
            // status and a non-null id, so a 200 reply whose body lacks an id fails with its msg,
            // or "failed".
            val parsed = runCatching { response.body<SendLk2pSmsResponse>() }.getOrNull()
            if (response.status.isSuccess() && parsed?.id != null) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(parsed?.msg ?: "failed"))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine cancellation propagates instead
            // of becoming a failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }

    /**
     * Keeps only digit characters, so "+1 (555) 010-2000" becomes "15550102000".
     */
    private fun digitsOnly(value: String): String = value.filter { it.isDigit() }

    /**
     * " +44 20 " keeps its inner space and returns "+44 20"; "1 555 0100" becomes "+15550100"; a
     * value with no digits, such as "abc", comes back trimmed and without a plus.
     */
    private fun formatSenderWithPlus(from: String): String {
        val trimmed = from.trim()
        if (trimmed.startsWith("+")) return trimmed
        val digits = trimmed.filter { it.isDigit() }
        return if (digits.isNotEmpty()) "+$digits" else trimmed
    }

    override suspend fun removeAllSmsFromDatabase(): Result<Unit> {
        return try {
            // Any DAO error is reduced to "failed", and its message is not passed on.
            smsMessageDao.removeAll()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(Exception("failed"))
        }
    }
}
