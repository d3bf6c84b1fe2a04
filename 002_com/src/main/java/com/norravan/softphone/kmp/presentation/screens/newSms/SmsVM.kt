/*
 * Holds the new-SMS screen's state in one MutableStateFlow and turns UI events into copies of that
 * state. Construction starts coroutines that load contacts and SIP accounts. It also starts
 * collectors that mirror the selected SMS SIP account id, the current account and the filtered SIP
 * account list into state. obtainEvent sends each event either to a direct state copy or to a
 * coroutine in viewModelScope. Sending a P2P message first inserts a local SENDING entry, waits,
 * then calls the send use case and rewrites that conversation on success or failure.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.platform.PermissionStatus
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.contact.GetContactsUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetAllSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetCurrentSipAccountUseCase
import com.norravan.softphone.core.useCase.sms.FetchSmsMessagesUseCase
import com.norravan.softphone.core.useCase.sms.GetSmsUseCase
import com.norravan.softphone.core.useCase.sms.SendP2PSmsUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.permissions.models.AppPermissions
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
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
import kotlinx.coroutines.withContext

/**
 * Members marked internal, _state among them, are visible anywhere in the module, including the
 * helper objects that are handed this instance.
 */
class SmsVM(
    internal val fetchSmsMessagesUseCase: FetchSmsMessagesUseCase,
    internal val getSmsUseCase: GetSmsUseCase,
    private val sendP2PSmsUseCase: SendP2PSmsUseCase,
    internal val getContactsUseCase: GetContactsUseCase,
    private val getContactByPhoneNumberUseCase: GetContactByPhoneNumberUseCase,
    internal val getSipAccountsUseCase: GetAllSipAccountsUseCase,
    internal val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    private val setCurrentSipAccountUseCase: SetCurrentSipAccountUseCase,
    private val permissionsController: PermissionsControllerWrapper,
    private val smsRepository: SmsRepository,
) : ViewModel(), EventHandler<SmsVMEvent> {

    /**
     * Every change goes through copy(), so each field not named in the call keeps its current
     * value.
     */
    internal val _state = MutableStateFlow(SmsViewModelState())
    /**
     * Exposes the same flow read-only, so collectors see each new copy written to _state.
     */
    val state: StateFlow<SmsViewModelState> = _state

    /**
     * Handle of the running InitSmsAction, kept so that a later Init can cancel it before starting
     * another.
     */
    private var initJob: Job? = null

    init {
        // Runs for the view model's whole life. ChangeSmsOutboundAccount writes only to the
        // repository and depends on this collector to bring the new id into state.
        viewModelScope.launch {
            smsRepository.selectedSmsSipAccountId
                .collect { id ->
                    _state.value = _state.value.copy(selectedSmsSipAccountId = id)
                }
        }
        // Each child launch runs concurrently, so the loaders and collectors do not wait on one
        // another and finish in no fixed order.
        viewModelScope.launch {
            launch {
                ContactsLoader(this@SmsVM).load()
            }
            launch {
                // Sets initState too, which the list's load sequence waits on.
                SipAccountsLoader(this@SmsVM).load()
            }
            launch {
                getCurrentAccountUseCase().collect { currentAccount ->
                    _state.value = _state.value.copy(currentAccount = currentAccount)
                }
            }
            launch {
                // combine emits only after both flows have emitted once, then re-filters whenever
                // either the SIP accounts or the current account changes.
                combine(getSipAccountsUseCase(), getCurrentAccountUseCase()) { sipAccounts, currentAccount ->
                    filterMobileSipAccounts(sipAccounts, currentAccount)
                }.collect { mobileSipAccounts ->
                    _state.value = _state.value.copy(
                        enabledSipAccountsForCurrentAccountWithMobileOutboundDid = mobileSipAccounts
                    )
                }
            }
        }
    }

    /**
     * Keeps the enabled SIP accounts of the current account whose outbound DID starts with "79".
     *
     * @param sipAccounts All SIP accounts
     * @param currentAccount Current user account
     * @return Matching SIP accounts, or an empty list when there is no current account id
     */
    internal fun filterMobileSipAccounts(
        sipAccounts: List<SipAccount>,
        currentAccount: Account?,
    ): List<SipAccount> {
        // A null account or null id yields an empty list, which also makes
        // setBottomSheetContentType ignore the SIP account selector. Example: with current id 5,
        // the accounts (5, enabled, "7911…"), (5, disabled, "7911…") and (6, enabled, "7911…")
        // give only the first.
        val accountId = currentAccount?.id ?: return emptyList()
        return sipAccounts.filter {
            it.accountId == accountId && it.isEnabled && it.outboundDid.startsWith("79")
        }
    }

    internal suspend fun requestContactsPermission() {
        // Suspends until the controller returns a status. The status is stored before branching,
        // so the UI sees it whatever the outcome.
        val status = permissionsController.requestPermission(AppPermissions.Contacts)
        _state.value = _state.value.copy(
            contactsPermissionStatus = status,
        )
        when (status) {
            PermissionStatus.Granted -> Unit
            PermissionStatus.Denied -> _state.value = _state.value.copy(

            )

            PermissionStatus.DeniedPermanently -> _state.value = _state.value.copy(

            )

            PermissionStatus.NotDetermined -> Unit
        }
    }

    /**
     * Ten event kinds update state directly or only touch the repository. Init, Fetch, SendP2P,
     * ChangeCurrentSipAccount and RequestContactsPermission launch coroutines, so their effects
     * land after this returns.
     */
    override fun obtainEvent(event: SmsVMEvent) {
        when (event) {
            is SmsVMEvent.Init -> init(event.phoneNumber)
            is SmsVMEvent.Fetch -> fetchSms(event.phoneNumber)
            SmsVMEvent.ResetNotification -> _state.value = _state.value.copy(
                toastNotification = null
            )

            is SmsVMEvent.SetBottomSheetContentType -> setBottomSheetContentType(event.bottomSheetContentType)

            is SmsVMEvent.SetInitState -> setInitState(event.initState)

            is SmsVMEvent.HandleChangeSmsFetchRange -> changeSmsFetchRange(event.range)

            is SmsVMEvent.SetNotification -> _state.value = _state.value.copy(
                toastNotification = event.notificationType)

            is SmsVMEvent.SendP2P -> sendP2P(event.from, event.to, event.message)
            is SmsVMEvent.SetGroupedAndFilteredContacts -> _state.value = _state.value.copy(
                groupedAndFilteredContacts = event.groupedAndFilteredContacts ?: emptyMap()
            )

            // The state holds only the grouped contacts; the plain list has no field of its own.
            is SmsVMEvent.SetContactsAndGroupedContacts -> _state.value = _state.value.copy(
                groupedContacts = event.groupedContacts
            )

            is SmsVMEvent.ChangeSmsOutboundAccount -> {

                // The state field changes only when the collector started at construction receives
                // the new id.
                smsRepository.setSelectedSmsSipAccountId(event.sipAccount.id)
            }

            is SmsVMEvent.ChangeCurrentSipAccount -> {
                viewModelScope.launch {
                    // Success leaves state untouched here; only a failure result raises the
                    // generic error toast.
                    setCurrentSipAccountUseCase(event.sipAccount)
                        .onFailure {
                            _state.value = _state.value.copy(
                                toastNotification = ToastNotificationTypes.UNKNOWN_ERROR
                            )
                        }
                }
            }

            SmsVMEvent.RequestContactsPermission -> {
                viewModelScope.launch {
                    requestContactsPermission()
                }
            }
        }
    }

    private fun sendP2P(from: String, to: String, message: String) {
        viewModelScope.launch {
            // Normalising, the contact lookup and map building run on Default; each state write
            // switches back to Main.
            withContext(Dispatchers.Default) {
                val normalizedFrom = PhoneNumberNormalizer.normalize(from)
                val normalizedTo = PhoneNumberNormalizer.normalize(to)
                val formattedTo = PhoneNumberUtils.formatToInternationalPhoneNumber(normalizedTo)

                // cria mensagem local
                val newSms = Sms(
                    id = 0L,
                    srcNumber = normalizedFrom,
                    dstNumber = normalizedTo,
                    type = SmsTypes.P2P,
                    sendingState = SmsSendingStates.SENDING,
                    direction = SmsDirections.OUTGOING,
                    message = message,
                    sentTime = Clock.System.now().toEpochMilliseconds(),
                    contact = getContactByPhoneNumberUseCase(phoneNumber = normalizedTo),
                    formattedPhoneNumber = formattedTo,
                )

                // The conversation is keyed by the raw to string, not the normalized number. An
                // existing list gets the new entry and is sorted newest first, so times 100 and
                // 300 plus a new 500 give 500, 300, 100. A missing key gives a list holding only
                // the new entry.
                val updatedList = _state.value.smsMessagesMap[to]?.let {
                    it + newSms
                }?.sortedByDescending { it.sentTime } ?: listOf(newSms)
                // If the key already exists, only that entry's list is replaced; otherwise a new
                // key is added beside the existing ones.
                val updatedMap = when {
                    _state.value.smsMessagesMap.containsKey(to) -> _state.value.smsMessagesMap
                        .mapValues { (key, oldList) ->
                            if (key == to) updatedList else oldList
                        }

                    (_state.value.smsMessagesMap.containsKey(to).not()) -> _state.value.smsMessagesMap + (to to updatedList)
                    _state.value.smsMessagesMap.isEmpty() -> mapOf(to to updatedList)
                    else -> emptyMap()
                }

                // The rebuilt map is handed to SendP2PStateUpdate on Main before validation or any
                // send call.
                withContext(Dispatchers.Main) { SendP2PStateUpdate(this@SmsVM, updatedMap).run() }

                // The one-second pause comes before recipient validation, so even an invalid
                // recipient is reported only after it.
                delay(1000)

                // A null from normalizeForSend ends this send early: markRecipientForApiError runs
                // on Main and the send use case is never called.
                val recipientNumberToSend = SmsRecipientNumberValidator.normalizeForSend(to) ?: run {
                    // número inválido → atualiza UI
                    withContext(Dispatchers.Main) { markRecipientForApiError() }
                    return@withContext
                }

                // The raw from string is sent, not normalizedFrom; only the recipient goes through
                // normalizeForSend.
                val param = SendP2PSmsParam(
                    from = from,
                    to = recipientNumberToSend,
                    message = message
                )

                val result = sendP2PSmsUseCase(param = param)
                result.onSuccess {
                    // Atualiza a lista local para refletir o sucesso
                    val isThisSms = { sms: Sms -> sms.id == 0L && sms.sentTime == newSms.sentTime && sms.message == newSms.message }
                    // Re-reads the live map rather than the earlier snapshot, so entries added
                    // since then are kept.
                    val sendedMessage = _state.value.smsMessagesMap[to]
                        ?.firstOrNull(isThisSms)
                        ?.copy(sendingState = SmsSendingStates.SENDED)

                    // If this message has no pending entry for this recipient, the state is left as it is.
                    if (sendedMessage == null) {
                        return@onSuccess
                    }

                    // Only entries matching isThisSms switch to SENDED; all others keep their
                    // state and order.
                    val successList = _state.value.smsMessagesMap[to]
                        ?.map { if (isThisSms(it)) sendedMessage else it }
                        ?: emptyList()

                    withContext(Dispatchers.Main) {
                        SendP2PMapUpdate(
                            vm = this@SmsVM,
                            to = to,
                            successConversationsList = successList
                        ).run()
                    }
                }.onFailure {
                    // Keeps only entries with a non-zero id, so every local id-0 entry for this
                    // recipient is dropped, not just this message, before applyP2PFailures runs.
                    val failedList = _state.value.smsMessagesMap[to]
                        ?.filter { it.id != 0L }
                        ?: emptyList()

                    withContext(Dispatchers.Main) {
                        applyP2PFailures(
                            to = to,
                            failureConversationsList = failedList
                        )
                    }
                }
            }
        }
    }

    private fun changeSmsFetchRange(range: SmsFetchRanges) {
        // Resets initState to NEED_UPDATE together with the new range; no fetch is started from
        // here.
        _state.value = _state.value.copy(
            smsFetchRange = range,
            initState = InitStates.NEED_UPDATE
        )
    }

    private fun setBottomSheetContentType(contentType: BottomSheetContentTypes?) {
        // The SIP account selector is ignored while no account passes filterMobileSipAccounts. Any
        // other content, including null, is applied.
        if (contentType == BottomSheetContentTypes.SIP_ACCOUNTS_SELECTOR &&
            _state.value.enabledSipAccountsForCurrentAccountWithMobileOutboundDid.isEmpty()
        ) {
            return
        }
        _state.value = _state.value.copy(bottomSheetContentType = contentType)
    }

    private fun setInitState(initState: InitStates) {
        _state.value = _state.value.copy(initState = initState)
    }

    private fun init(phone: String) {
        viewModelScope.launch {
            // cancelAndJoin waits for the old run to finish cancelling before the new
            // InitSmsAction starts. The new job is a child of this coroutine, so clearing
            // viewModelScope cancels both.
            if (initJob?.isActive == true) {
                initJob?.cancelAndJoin()
            }
            initJob = launch {
                InitSmsAction(phone, this@SmsVM).run()
            }
        }
    }

    private fun fetchSms(phone: String) {
        // Unlike init, fetches are not tracked or cancelled, so overlapping Fetch events run side
        // by side.
        viewModelScope.launch {
            FetchSmsAction(phone, this@SmsVM).run()
        }
    }
}
