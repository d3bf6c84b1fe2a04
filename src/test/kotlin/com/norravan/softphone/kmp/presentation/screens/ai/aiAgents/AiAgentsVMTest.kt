/*
 * Checks that AiAgentsVM keeps the agent picked last when an earlier pick's load finishes
 * afterwards. The repository is written inline: details come back at once as "Prompt of" plus the
 * agent id, while the forwarding settings of "first" wait on firstAnswers. Every other repository
 * is a proxy that throws on any call. With the unconfined test dispatcher as Main, each
 * obtainEvent runs until it first suspends, so after two picks the second agent is fully loaded
 * while the first is still waiting.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import com.norravan.softphone.core.model.aiagent.AiAgent
import com.norravan.softphone.core.model.aiagent.AiAgentCallModes
import com.norravan.softphone.core.model.aiagent.AiAgentDetails
import com.norravan.softphone.core.model.aiagent.AiAgentVoice
import com.norravan.softphone.core.model.aiagent.SelectedAiAgentDidSettings
import com.norravan.softphone.core.repository.AiAgentRepository
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ServicesRepository
import com.norravan.softphone.core.repository.TelephonyRepository
import com.norravan.softphone.core.useCase.aiagent.CreateAiAgentUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDetailsUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentDidSettingsUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentVoicesUseCase
import com.norravan.softphone.core.useCase.aiagent.GetAiAgentsUseCase
import com.norravan.softphone.core.useCase.aiagent.SetAiAgentCallModeUseCase
import com.norravan.softphone.core.useCase.aiagent.UpdateAiAgentUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.services.GetConnectedServicesUseCase
import com.norravan.softphone.core.useCase.telephony.GetDidsWithForwardsUseCase
import com.norravan.softphone.core.useCase.telephony.SetForwardToAiAgentUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

class AiAgentsVMTest {
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun reset() = Dispatchers.resetMain()

    /**
     * A proxy for T that throws with the method's name on every call.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error(method.name) } as T

    @Test
    fun `the editor keeps the prompt of the agent picked last when the one picked before answers late`() {
        // The first agent's forwarding settings come only once the test lets them.
        val firstAnswers = CompletableDeferred<Unit>()
        // Only the calls that picking an agent makes return data; listing, voices, creating,
        // updating and setting call modes all throw.
        val agents = object : AiAgentRepository {
            override suspend fun getAgents(): Result<List<AiAgent>> = error("getAgents")
            override suspend fun getAgentDetails(agentId: String): Result<AiAgentDetails> =
                Result.success(AiAgentDetails("Prompt of $agentId", "", ""))
            override suspend fun getVoices(): Result<List<AiAgentVoice>> = error("getVoices")
            override suspend fun createAgent(name: String, description: String?, instructions: String, voiceId: String?): Result<AiAgent> = error("createAgent")
            override suspend fun updateAgent(agentId: String, name: String, description: String?, instructions: String, voiceId: String?): Result<Unit> = error("updateAgent")
            // The flow for "first" suspends before emitting until the test completes firstAnswers;
            // any other agent emits at once, with a DID of "did-" plus its id.
            override fun getSelectedAiAgentDidSettings(agentId: String): Flow<SelectedAiAgentDidSettings> = flow {
                if (agentId == "first") firstAnswers.await()
                emit(SelectedAiAgentDidSettings("did-$agentId", "7999000000$agentId", listOf(AiAgentCallModes.ALWAYS), agentId))
            }
            // No agent settings are found by DID number.
            override fun getSelectedAiAgentDidSettingsByDid(did: String): Flow<SelectedAiAgentDidSettings?> = flowOf(null)
            override suspend fun setAiAgentCallModes(didId: String, did: String, modes: List<AiAgentCallModes>, agentId: String) = error("setAiAgentCallModes")
        }
        val telephony = unused<TelephonyRepository>()
        val vm = AiAgentsVM(
            GetConnectedServicesUseCase(unused<ServicesRepository>()),
            GetUserContragentUseCase(unused<CommonRepository>()),
            GetRemoteConfigUseCase(unused<AppRepository>()),
            GetAiAgentsUseCase(agents),
            GetAiAgentVoicesUseCase(agents),
            GetAiAgentDetailsUseCase(agents),
            GetAiAgentDidSettingsUseCase(agents),
            SetAiAgentCallModeUseCase(agents),
            SetForwardToAiAgentUseCase(telephony),
            GetDidsWithForwardsUseCase(telephony),
            CreateAiAgentUseCase(agents),
            UpdateAiAgentUseCase(agents),
        )

        // Picking "first" gets its details at once but leaves its forwarding settings pending;
        // picking "second" then loads everything, so the editor already shows the second prompt.
        vm.obtainEvent(AiAgentsVMEvent.SelectAgent(AiAgent("first", "First", "")))
        vm.obtainEvent(AiAgentsVMEvent.SelectAgent(AiAgent("second", "Second", "")))
        assertEquals("Prompt of second", vm._viewState.value.edit.instructions)

        // Completing the deferred resumes first's pending flow at once on the unconfined
        // dispatcher, so the state read next already includes whatever that late answer changed.
        firstAnswers.complete(Unit)
        val state = vm._viewState.value
        // The selection, the editor text and the loaded details must all still belong to "second".
        assertEquals("second", state.selection.agent?.id)
        assertEquals("Prompt of second", state.edit.instructions)
        assertEquals("Prompt of second", state.selection.details?.instructions)
    }
}
