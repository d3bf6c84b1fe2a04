package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatFailure
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.rooms.AiccClientRelative
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

class AiccContextController(
    private val data: AiccRoomsDataSource,
    private val scope: CoroutineScope,
    private val messageCap: Int = 200,
    private val liveStoriesAfterTerminal: Boolean = false,
) {

    private val _state = MutableStateFlow(AiccContextState())
    private var relativesJob: Job? = null
    /**
     * One contracts-loading job per relative, keyed by contragent id.
     */
    private val relativeJobs = HashMap<String, Job>()

    // Relatives of the found contragent, active ones first.
    private fun relativesList(): List<AiccClientRelative>? {
        // Returns null while relatives are loading or failed, and when the lookup found nothing.
        val found = _state.value.relatives.load.valueOrNull() as? AiccRelativesLookup.Found ?: return null
        return AiccContractsFormat.activeFirst(found.relatives) { it.isActive }
    }

    /**
     * Cancels the whole-list load and every per-relative contracts load. The map is then cleared,
     * so a later load for the same contragent id starts a new job.
     */
    private fun cancelRelatives() {
        relativesJob?.cancel(); relativesJob = null
        relativeJobs.values.forEach { it.cancel() }; relativeJobs.clear()
    }

    private fun updateRelatives(transform: (AiccRelativesState) -> AiccRelativesState) {
        _state.update { it.copy(relatives = transform(it.relatives)) }
    }

    /**
     * Adding to the map replaces any earlier load for the same contragent id. The same applies to
     * the account and interaction maps below.
     */
    private fun setRelativeContracts(contragentId: String, load: AiccCtxLoad<AiccContractsLookup>) =
        updateRelatives { r -> r.copy(contracts = r.contracts + (contragentId to load)) }
    private fun setServices(accountId: Long, load: AiccCtxLoad<AiccServicesLookup>) =
        _state.update { it.copy(services = it.services + (accountId to load)) }
    private fun setOpenTypes(accountId: Long, open: Set<Long>) =
        _state.update { it.copy(openServiceTypes = it.openServiceTypes + (accountId to open)) }
    private fun setEvents(interactionId: String, load: AiccCtxLoad<AiccSessionEvents?>) =
        _state.update { it.copy(events = it.events + (interactionId to load)) }

    /**
     * Coroutine cancellation is rethrown so cancelling the scope or a job still stops the caller.
     * Any other exception becomes a Network failure carrying the exception message.
     */
    private suspend fun <T> safe(block: suspend () -> AiccResult<T>): AiccResult<T> =
        try { block() } catch (e: CancellationException) { throw e }
        catch (e: Exception) {
            AiccResult.Failure(AiccFailure.Network(e.message))
        }

    /**
     * Cancellation is rethrown here too. Every other exception is reported as NotConnected, and
     * its message is dropped.
     */
    private suspend fun <T> chatSafe(block: suspend () -> AiccChatResult<T>): AiccChatResult<T> =
        try { block() } catch (e: CancellationException) { throw e }
        catch (_: Exception) { AiccChatResult.Failure(AiccChatFailure.NotConnected) }

    private inline fun applyStatementsChange(change: (AiccStatementsState) -> AiccStatementsState) {
        _state.update { it.copy(statement = change(it.statement)) }
    }

    private fun showRelatedPanel(it: AiccPanelsState) =
        AiccPanels.showSideView(it, AiccSideView.RELATED)
    private fun toggleSidePanel(view: AiccSideView, rail: List<AiccSideView>, it: AiccPanelsState) =
        AiccPanels.toggleSideView(it, view, rail)
    /**
     * If the about panel is already closed, the state is returned unchanged.
     */
    private fun closeSidePanel(it: AiccPanelsState) =
        if (it.aboutOpen) it.copy(aboutOpen = false) else it
    private fun togglePairPanel(tab: AiccPairTab, it: AiccPanelsState) =
        AiccPanels.togglePairShown(it, tab)
    private fun closePairPanel(tab: AiccPairTab, it: AiccPanelsState) =
        AiccPanels.closePair(it, tab)
    private fun revealPairPanel(tab: AiccPairTab, it: AiccPanelsState) =
        AiccPanels.revealShown(it, tab)
    private fun resizeStackedPanel(knowledgeUnits: Int, it: AiccPanelsState) =
        AiccPanels.moveSplitter(it, STACKED_PAIR, AiccPanelId.KNOWLEDGE, knowledgeUnits, 0)
    /**
     * Only the two stacked panels return to the default width. All other widths are kept.
     */
    private fun resetStackedPanel(it: AiccPanelsState): AiccPanelsState {
        val w = it.widths.toMutableMap()
        w[AiccPanelId.STORIES] = AiccPanels.LIMITS.defaultWidth
        w[AiccPanelId.KNOWLEDGE] = AiccPanels.LIMITS.defaultWidth
        return it.copy(widths = w)
    }
    private fun toggleRelativeOpen(open: Set<String>, contragentId: String, it: AiccRelativesState) =
        it.copy(open = if (open.contains(contragentId)) open - contragentId else open + contragentId)
    private fun setAllRelativesOpen(next: Set<String>, it: AiccRelativesState) =
        it.copy(open = next)
    private fun setContactsAll(all: Boolean, it: AiccContactsState) = it.copy(all = all)
    private fun setContactsSearch(text: String, it: AiccContactsState) = it.copy(search = text)
    private fun setContactsCall(number: String, it: AiccContactsState) = it.copy(call = number)
    private fun setStoriesBotUi(it: AiccStoriesBotUi) = it.copy(loading = false)
    /**
     * The stamp changes whenever either the root event id or the thread status changes.
     */
    private fun dialogStampOf(it: AiccRoomThread) = "${it.rootEventId}:${it.status.wire}"
    private fun loadContactsCached(cached: Pair<*, AiccContacts>, it: AiccContactsState) =
        it.copy(load = AiccCtxLoad.Ready(cached.second), loading = false)
    /**
     * With keep set, the previous result stays visible during a refresh instead of being replaced
     * by Loading.
     */
    private fun loadContactsLoading(keep: Boolean, it: AiccContactsState) =
        it.copy(load = if (keep) it.load else AiccCtxLoad.Loading, loading = true)
    private fun restContact(number: String, it: AiccContactsState) =
        it.copy(resting = it.resting + number)
    private fun revealStoriesPanel(it: AiccPanelsState) =
        AiccPanels.revealShown(it, AiccPairTab.STORIES)
    private fun loadRelativesCached(cached: Pair<*, AiccRelativesLookup?>, it: AiccRelativesState) =
        it.copy(load = AiccCtxLoad.Ready(cached.second))
    private fun loadRelativesLoading(it: AiccRelativesState) =
        it.copy(load = AiccCtxLoad.Loading)
}
