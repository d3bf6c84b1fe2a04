package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.sms.SendP2PSmsParam
import com.norravan.softphone.core.model.sms.Sms
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsRecipientNumberValidator
import com.norravan.softphone.core.model.sms.SmsSendingStates
import com.norravan.softphone.core.model.sms.SmsTypes
import com.norravan.softphone.core.plataform.PhoneNumberNormalizer
import com.norravan.softphone.core.utils.PhoneNumberUtils
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmsVM : ViewModel() {

    /**
     * Shows the message locally as SENDING, then sends it and marks it sent or drops it.
     * Conversations are keyed by the raw `to`, not the normalized number.
     */
    fun sendP2P(from: String, to: String, message: String) {
        viewModelScope.launch {
            withContext(Dispatchers.Default) {
                val normalizedFrom = PhoneNumberNormalizer.normalize(from)
                val normalizedTo = PhoneNumberNormalizer.normalize(to)
                val formattedTo = PhoneNumberUtils.formatToInternationalPhoneNumber(normalizedTo)

                // cria mensagem local
                val newSms = Sms(
                    id = 0L,
                    from = normalizedFrom,
                    to = normalizedTo,
                    type = SmsTypes.P2P,
                    status = SmsSendingStates.SENDING,
                    direction = SmsDirections.OUTGOING,
                    text = message,
                    date = Clock.System.now().toEpochMilliseconds(),
                    contact = getContactByPhoneNumberUseCase(phoneNumber = normalizedTo),
                    formattedTo = formattedTo,
                )

                // Newest first: the new message is added, then the list is sorted by date
                // descending.
                val updatedList = _state.value.smsMessagesMap[to]?.let {
                    it + newSms
                }?.sortedByDescending { it.date } ?: listOf(newSms)
                val updatedMap = when {
                    _state.value.smsMessagesMap.containsKey(to) -> _state.value.smsMessagesMap
                        .mapValues { (key, oldList) ->
                            if (key == to) updatedList else oldList
                        }

                    (_state.value.smsMessagesMap.containsKey(to).not()) -> _state.value.smsMessagesMap + (to to updatedList)
                    _state.value.smsMessagesMap.isEmpty() -> mapOf(to to updatedList)
                    else -> emptyMap()
                }

                // Conversation state is only changed on the main dispatcher.
                withContext(Dispatchers.Main) { updateMessages(updatedMap) }

                // Sending starts no sooner than one second after the pending message appears.
                delay(1000)

                // A null result means the recipient cannot be sent to, so nothing is sent.
                val recipientNumberToSend = SmsRecipientNumberValidator.normalizeForSend(to) ?: run {
                    // número inválido → atualiza UI
                    withContext(Dispatchers.Main) { reportInvalidRecipient() }
                    return@withContext
                }

                // The sender is passed as given; only the recipient is normalized for sending.
                val param = SendP2PSmsParam(
                    from = from,
                    to = recipientNumberToSend,
                    text = message
                )

                val result = sendP2PSmsUseCase(param = param)
                result.onSuccess {
                    // Atualiza a lista local para refletir o sucesso
                    val sendedMessage = _state.value.smsMessagesMap[to]
                        ?.firstOrNull { it.id == 0L }
                        ?.copy(status = SmsSendingStates.SENDED)

                    // If no id-0 entry exists for this recipient, the state is left as it is.
                    if (sendedMessage == null) {
                        return@onSuccess
                    }

                    val successList = _state.value.smsMessagesMap[to]
                        ?.map { if (it.id == 0L) sendedMessage else it }
                        ?: emptyList()

                    withContext(Dispatchers.Main) {
                        markSentMessages(
                            recipient = to,
                            conversations = successList
                        )
                    }
                }.onFailure {
                    // On failure, every id-0 entry for this recipient is removed.
                    val failedList = _state.value.smsMessagesMap[to]
                        ?.filter { it.id != 0L }
                        ?: emptyList()

                    withContext(Dispatchers.Main) {
                        markFailedMessages(
                            recipient = to,
                            conversations = failedList
                        )
                    }
                }
            }
        }
    }
}
