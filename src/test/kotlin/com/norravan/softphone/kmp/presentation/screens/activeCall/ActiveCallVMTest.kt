/*
 * Builds ActiveCallVM from the app's own Koin graph, with the graph's SIP manager replaced by a
 * proxy whose getCalls returns calls, so each test drives the call screen by assigning call lists.
 * One test ends a call after a live transcript segment and checks what the post-call cache stored;
 * the other checks that hold and mute changes reach currentCall. The unconfined Main dispatcher
 * lets each assignment be collected at once. Every test stops Koin afterwards so the next one
 * builds a fresh graph.
 */
package com.norravan.softphone.kmp.presentation.screens.activeCall

import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.repository.PostCallTranscriptionCacheRepository
import com.norravan.softphone.core.service.translation.RealtimeTranslationEvent
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.kmp.di.initKoin
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranscriptionManager
import com.norravan.softphone.kmp.infrastructure.translation.RealtimeTranslationManager
import java.lang.reflect.Proxy
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.mp.KoinPlatform

/** The call screen's view model from the app's Koin graph, over a SIP manager whose call list the test sets. */
class ActiveCallVMTest {
    /**
     * The list getCalls hands out; each assignment is one update of the live calls, and an empty
     * list means the call has ended.
     */
    private val calls = MutableStateFlow(emptyList<SipCall>())

    @BeforeTest
    fun start() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // user.home is moved to a new temporary directory before the graph starts, so paths built
        // from it point there and not at the real home.
        System.setProperty("user.home", Files.createTempDirectory("active-call").toString())
        initKoin()
        // getCalls returns calls; any other method returning a StateFlow gets a StateFlow of null,
        // any returning a Flow gets an empty flow, and the rest throw. The StateFlow check comes
        // first because a StateFlow is also a Flow.
        val manager = Proxy.newProxyInstance(SipManager::class.java.classLoader, arrayOf(SipManager::class.java)) { _, method, _ ->
            when {
                method.name == "getCalls" -> calls
                StateFlow::class.java.isAssignableFrom(method.returnType) -> MutableStateFlow(null)
                Flow::class.java.isAssignableFrom(method.returnType) -> emptyFlow<Any>()
                else -> throw UnsupportedOperationException(method.name)
            }
        } as SipManager
        // Loaded after initKoin, so this definition replaces the graph's SipManager for every
        // later lookup.
        loadKoinModules(module { single<SipManager> { manager } })
    }

    @AfterTest
    fun stop() {
        // Stops the global Koin started by initKoin, so the next test's initKoin does not meet a
        // running instance.
        stopKoin()
        Dispatchers.resetMain()
    }

    /**
     * Builds a running outgoing call to 2002; only its id and start time vary.
     */
    private fun call(id: String, startTime: Long) = SipCall(
        callId = id, isCurrent = true, isMicrophoneMuted = false, isActiveCall = true,
        state = SipCallStates.STREAMS_RUNNING, dir = SipCallDirs.OUTGOING, reason = Reasons.UNKNOWN,
        remoteUsername = "2002", remoteDisplayName = null, remoteAddressUri = null, toUsername = null, startTime = startTime,
    )

    @Test
    fun `an ended call caches its own live segments, timed from its start`() = runBlocking {
        val vm = KoinPlatform.getKoin().get<ActiveCallVM>()
        val manager = KoinPlatform.getKoin().get<RealtimeTranscriptionManager>()
        val cache = KoinPlatform.getKoin().get<PostCallTranscriptionCacheRepository>()
        // Call c1 starts at 1_000_000 ms, and the segment runs from 1_005_000 to 1_006_000, so it
        // should be cached as 5_000 to 6_000, measured from the call's start.
        calls.value = listOf(call("c1", startTime = 1_000_000))
        val segment = TranscriptSegment("hello", 1_005_000, 1_006_000, TranscriptSpeaker.REMOTE)
        // Feeds the segment as if it came from the remote side's transcription session while
        // connected, with the test's own coroutine scope as the scope argument.
        manager.handleSessionEvent(RealtimeTranslationEvent.TranscriptionReceived(segment), "TR-REMOTE",
            MutableStateFlow(RealtimeTranslationManager.ConnectionState.CONNECTED), this)
        // Emptying the list ends c1, which should start the end-of-call caching.
        calls.value = emptyList()
        // Taking and releasing the mutex waits until the work holding it, here the end-of-call
        // handling, is done, before the cache is read.
        vm.realtimeFeatureMutex.withLock {}
        // Cache key of a call's split transcript: the "v4::CALL::" prefix, the call id, then
        // "::SPLIT".
        val cached = cache.getByCacheKey("v4::CALL::c1::SPLIT")?.segments?.single()
        assertEquals(5_000L to 6_000L, cached?.startMs to cached?.endMs)
        // A later call with no live feature caches nothing.
        calls.value = listOf(call("c2", startTime = 2_000_000))
        calls.value = emptyList()
        vm.realtimeFeatureMutex.withLock {}
        assertNull(cache.getByCacheKey("v4::CALL::c2::SPLIT"))
        // The view model comes from Koin and is never cleared, so its scope is cancelled here to
        // stop its collectors.
        vm.viewModelScope.cancel()
    }

    @Test
    fun `hold and mute of the running call reach the call screen`() {
        val vm = KoinPlatform.getKoin().get<ActiveCallVM>()
        val call = SipCall(
            callId = "c1", isCurrent = true, isMicrophoneMuted = false, isActiveCall = true,
            state = SipCallStates.STREAMS_RUNNING, dir = SipCallDirs.OUTGOING, reason = Reasons.UNKNOWN,
            remoteUsername = "2002", remoteDisplayName = null, remoteAddressUri = null, toUsername = null, startTime = 0,
        )
        // Three updates in a row: running, then muted, then muted and paused; with the unconfined
        // Main each one is collected before the next.
        calls.value = listOf(call)
        calls.value = listOf(call.copy(isMicrophoneMuted = true))
        calls.value = listOf(call.copy(isMicrophoneMuted = true, state = SipCallStates.PAUSED))
        // currentCall must reflect the last update, with both the PAUSED state and the mute kept.
        assertEquals(SipCallStates.PAUSED, vm.currentCall.value?.state)
        assertEquals(true, vm.currentCall.value?.isMicrophoneMuted)
        vm.viewModelScope.cancel()
    }
}
