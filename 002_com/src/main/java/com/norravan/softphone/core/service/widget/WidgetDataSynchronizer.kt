/*
 * Keeps widget data in step with the current account, SIP registration states, call logs and eSIM
 * cards by launching four independent coroutines in the supplied scope. Each coroutine builds a
 * snapshot, saves it through WidgetDataRepository and then calls notifyWidgetsUpdated, so widgets
 * re-read only after a save. Account and SIP data follow combined flows with debounce. Call logs
 * are polled every 30 seconds, and eSIM cards every 60 seconds while an account and contract both
 * exist. The coroutines live as long as scope, and each call to startSyncing launches another full
 * set.
 */
package com.norravan.softphone.core.service.widget

import com.norravan.softphone.core.model.sip.SipAccountRegistrationStates
import com.norravan.softphone.core.model.widget.WidgetAccountData
import com.norravan.softphone.core.model.widget.WidgetCallEntry
import com.norravan.softphone.core.model.widget.WidgetCallLogData
import com.norravan.softphone.core.model.widget.WidgetEsimData
import com.norravan.softphone.core.model.widget.WidgetEsimEntry
import com.norravan.softphone.core.model.widget.WidgetSipAccountStatus
import com.norravan.softphone.core.model.widget.WidgetSipStatusData
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.esim.GetEsimCardsUseCase
import com.norravan.softphone.core.utils.currentTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WidgetDataSynchronizer(
    private val widgetDataRepository: WidgetDataRepository,
    private val commonRepository: CommonRepository,
    private val sipRepository: SipRepository,
    private val sipManager: SipManager,
    private val getEsimCardsUseCase: GetEsimCardsUseCase,
    private val scope: CoroutineScope
) {

    /**
     * Each sync call only launches a coroutine and returns at once, so the order here does not
     * matter and none waits for another.
     */
    fun startSyncing() {
        syncAccountData()
        syncSipStatusData()
        syncCallLogData()
        syncEsimData()
    }

    private fun syncAccountData() {
        scope.launch {
            // combine emits only after both flows have produced a value. A null account or
            // contract maps to null, which the collector skips, so the last saved account data
            // stays in place. A missing balance or currency falls back to "0.00" or "RUB".
            combine(
                commonRepository.getCurrentAccount(),
                commonRepository.getCurrentContract()
            ) { account, contract ->
                if (account == null || contract == null) null
                else WidgetAccountData(
                    contractName = contract.id,
                    accountId = account.id,
                    balance = account.balance ?: "0.00",
                    credit = account.credit,
                    currency = account.currency ?: "RUB",
                    lastUpdated = currentTimeMillis()
                )
            }
                .debounce(500)
                .collectLatest { data ->
                    data ?: return@collectLatest
                    // debounce(500) means a burst of changes within half a second saves only the
                    // final snapshot. collectLatest cancels an unfinished save when a newer value
                    // arrives.
                    widgetDataRepository.saveAccountData(data)
                    widgetDataRepository.notifyWidgetsUpdated()
                }
        }
    }

    private fun syncSipStatusData() {
        scope.launch {
            // Only enabled SIP accounts are listed. Each state is looked up by login, so an
            // enabled account with no entry in the map reports DEFAULT. For example, two enabled
            // accounts with only one login registered give one real state and one DEFAULT.
            combine(
                sipManager.sipAccountsRegistrationState,
                sipRepository.getSipAccountsForCurrentAccount()
            ) { registrationStates, sipAccounts ->
                val accounts = sipAccounts
                    .filter { it.isEnabled }
                    .map { sipAccount ->
                        WidgetSipAccountStatus(
                            name = sipAccount.uiDisplayName,
                            outboundDid = sipAccount.displayNumber,
                            state = registrationStates[sipAccount.login]
                                ?.name ?: SipAccountRegistrationStates.DEFAULT.name
                        )
                    }
                // Unlike account data, an empty account list is still saved, so the widget shows
                // no accounts rather than stale ones.
                WidgetSipStatusData(
                    accounts = accounts,
                    lastUpdated = currentTimeMillis()
                )
            }
                .debounce(1000)
                .collectLatest { data ->
                    widgetDataRepository.saveSipStatusData(data)
                    widgetDataRepository.notifyWidgetsUpdated()
                }
        }
    }

    private fun syncCallLogData() {
        scope.launch {
            // Any exception is swallowed so one failed read does not end polling. The delay sits
            // outside the try, so a failure still waits 30 seconds before the next attempt.
            while (isActive) {
                try {
                    val callLogs = sipRepository.getCallLogs()
                    // Only the first five logs, in the order getCallLogs returns them, become
                    // entries. Outgoing calls show the callee and all other directions show the
                    // caller, with the formatted number preferred.
                    val entries = callLogs.take(5).map { callLog ->
                        WidgetCallEntry(
                            id = callLog.id,
                            contactName = callLog.contact?.displayName,
                            phoneNumber = when (callLog.direction.name) {
                                "OUTGOING" -> callLog.formattedTo ?: callLog.to
                                else -> callLog.formattedFrom ?: callLog.from
                            },
                            direction = callLog.direction.name,
                            callType = callLog.callType.name,
                            duration = callLog.duration,
                            formattedDate = callLog.formattedStartDate
                        )
                    }
                    // Missed calls are counted across all logs, not just the five shown. For
                    // example, 12 logs with 3 missed give 5 entries and a missedCount of 3.
                    val missedCount = callLogs.count { it.callType.name == "MISSED" }

                    widgetDataRepository.saveCallLogData(
                        WidgetCallLogData(entries, missedCount, currentTimeMillis())
                    )
                    widgetDataRepository.notifyWidgetsUpdated()
                } catch (e: Exception) {}
                delay(30_000)
            }
        }
    }

    private fun syncEsimData() {
        scope.launch {
            // distinctUntilChanged restarts work only when the presence of account and contract
            // flips. collectLatest then cancels the running polling loop, and a false value ends
            // polling without clearing saved data.
            combine(
                commonRepository.getCurrentAccount(),
                commonRepository.getCurrentContract()
            ) { account, contract -> account != null && contract != null }
                .distinctUntilChanged()
                .collectLatest { hasContract ->
                    if (!hasContract) return@collectLatest
                    while (isActive) {
                        try {
                            val result = getEsimCardsUseCase()
                            // A failed result becomes an empty list, which is still saved, so the
                            // widget then shows no cards.
                            val cards = result.getOrNull() ?: emptyList()
                            val entries = cards.map { card ->
                                WidgetEsimEntry(
                                    name = card.name,
                                    balance = card.balance,
                                    currency = card.currency,
                                    deactivateDate = card.deactivateDate
                                )
                            }
                            widgetDataRepository.saveEsimData(
                                WidgetEsimData(entries, currentTimeMillis())
                            )
                            widgetDataRepository.notifyWidgetsUpdated()
                        } catch (e: Exception) {}
                        delay(60_000)
                    }
                }
        }
    }
}
