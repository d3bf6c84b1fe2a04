/*
 * Tests MatrixPersonalFeedVM over a rooms repository proxy that records each feed fetch and counts
 * each count request. A notification gate, control store, governor and MatrixNotificationService
 * are wired over settings flows so a notification can reach the view model. The first test shows
 * that a change of addressing refetches the in-others section, and that once the feed is hidden a
 * notification refreshes only the counts. The second checks OpenAnswerAction and
 * backofficeFeedCopyText without a view model. Main is an unconfined test dispatcher during each
 * test.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeFeedAddressing
import com.norravan.softphone.core.model.matrix.BackofficeFeedAnswer
import com.norravan.softphone.core.model.matrix.BackofficeFeedCounts
import com.norravan.softphone.core.model.matrix.BackofficeFeedItem
import com.norravan.softphone.core.model.matrix.BackofficeFeedPage
import com.norravan.softphone.core.model.matrix.BackofficeFeedPreferences
import com.norravan.softphone.core.model.notification.BackofficeNotificationTarget
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.repository.BackofficeRoomsRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedCountsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedPreferencesUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePersonalFeedUseCase
import com.norravan.softphone.core.useCase.matrix.SearchBackofficePersonalFeedUseCase
import com.norravan.softphone.core.useCase.matrix.SetBackofficePersonalFeedPreferencesUseCase
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.infrastructure.NotificationControlStore
import com.norravan.softphone.kmp.infrastructure.NotificationGate
import com.norravan.softphone.kmp.infrastructure.NotificationGovernor
import com.norravan.softphone.kmp.presentation.screens.matrix.feed.PersonalFeedReadSource
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout

/** The personal feed's "in others" addressing, counts while hidden, the answer link and the copy text. */
class MatrixPersonalFeedVMTest {
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun reset() = Dispatchers.resetMain()

    // Answers the named calls; everything else gives null.
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Test
    fun `in others is fetched by how it was addressed, and a live signal while hidden refreshes only the counts`() = runBlocking {
        // Each feed fetch records its section (argument 0) and addressing (argument 5), for
        // example "in-others" to "all".
        val fetched = mutableListOf<Pair<String, String?>>()
        // Incremented on each count request, so every answer is one higher than the one before.
        var counted = 0
        // The stored preference names "in-others" as the section, which is why every recorded
        // fetch is for that section.
        val repository = fake<BackofficeRoomsRepository> { name, args ->
            when (name) {
                "getPersonalFeedPreferences" -> BackofficeFeedPreferences(section = "in-others")
                "setPersonalFeedPreferences" -> Unit
                "getPersonalFeed" -> { fetched += args[0] as String to args[5] as String?; BackofficeFeedPage() }
                "getPersonalFeedCounts" -> BackofficeFeedCounts(mapOf("in-others" to ++counted))
                else -> null
            }
        }
        // Runs the notification components, and is cancelled in finally so nothing outlives the
        // test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // Every notification setting is empty or default, so nothing is disabled or muted.
        val settings = fake<SettingsDataStore> { name, _ ->
            when (name) {
                "observeDisabledNotifications" -> flowOf(emptySet<String>())
                "observeNotificationControlSettings" -> flowOf(NotificationControlSettings())
                "observeMatrixRoomNotificationModes", "observeNotificationGroupModes" -> flowOf(emptyMap<String, Any>())
                else -> null
            }
        }
        val gate = NotificationGate(settings.observeDisabledNotifications(), scope)
        val store = NotificationControlStore(settings, scope)
        lateinit var service: MatrixNotificationService
        // Governor and service need each other; the lazy governor is first read after the lateinit
        // service has been set.
        val governor = lazy { NotificationGovernor(gate, store, service, windowFocused = { false }) }
        service = MatrixNotificationService(fake<SipManager> { _, _ -> null }, gate, settings, scope, store, governor)
        val vm = MatrixPersonalFeedVM(
            GetBackofficePersonalFeedUseCase(repository),
            SearchBackofficePersonalFeedUseCase(repository),
            GetBackofficePersonalFeedCountsUseCase(repository),
            GetBackofficePersonalFeedPreferencesUseCase(repository),
            SetBackofficePersonalFeedPreferencesUseCase(repository),
            service,
            fake<PersonalFeedReadSource> { _, _ -> null },
        )
        try {
            // Becoming visible fetches with the default addressing "all", and setAddressing
            // fetches again with "everyone". The exact list shows there were no other fetches.
            vm.setVisible(true)
            vm.setAddressing(BackofficeFeedAddressing.EVERYONE)
            assertEquals(listOf<Pair<String, String?>>("in-others" to "all", "in-others" to "everyone"), fetched)
            assertEquals(BackofficeFeedAddressing.EVERYONE, vm.state.value.addressing)

            // Once hidden, the feed should react to a live signal by counting only.
            vm.setVisible(false)
            val before = counted
            scope.launch { service.showBackofficeNotification("room_message", "Standup", "at 11", BackofficeNotificationTarget.None) }
            // Polls every 20 ms, up to 5 seconds, until the in-others count is one above its value
            // before the notification.
            withTimeout(5_000) { while (vm.state.value.counts.sections["in-others"] != before + 1) delay(20) }
            // Still two fetches, so the signal while hidden did not reload the feed.
            assertEquals(2, fetched.size)
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun `answered opens the answer, a reaction answer the message itself, and the copy drops the highlight marks`() {
        val opened = mutableListOf<String>()
        val item = BackofficeFeedItem(eventId = "\$question", matrixRoomId = "!room", roomName = "Support", text = "Refund for \u0002order 7\u0003?")
        // The callback's middle argument is ignored; only room and event ids are recorded.
        val open = OpenAnswerAction(item) { roomId, _, eventId -> opened += "$roomId $eventId" }
        open(BackofficeFeedAnswer(eventId = "\$answer"))
        open(BackofficeFeedAnswer(eventId = "\$thumb", byReaction = true))
        // A plain answer opens its own event, while an answer by reaction opens the question event
        // itself.
        assertEquals(listOf("!room \$answer", "!room \$question"), opened)
        assertEquals("Refund for order 7?", backofficeFeedCopyText(item))
    }
}
