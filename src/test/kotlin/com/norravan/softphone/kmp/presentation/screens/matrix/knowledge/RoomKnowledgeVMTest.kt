/*
 * Drives RoomKnowledgeVM through Proxy fakes of its repositories, each answering only the method
 * names a test expects and raising on any other. Before each test the Main dispatcher is replaced
 * by an unconfined test dispatcher and restored afterwards, so work the view model launches on
 * Main runs at once and state can be checked right after each call. viewModel wires one common
 * repository fake into both use cases and binds the model to "catalog-1". The tests cover
 * uploading and saving a document, filtering, sorting and searching the list, and keeping the
 * idempotency key when a create is retried.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contragent.Contragent
import com.norravan.softphone.core.model.contragent.ContragentTypes
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAuthor
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAuthorKind
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeEntry
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeImage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeItem
import com.norravan.softphone.core.model.knowledge.RoomKnowledgePage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeUpload
import com.norravan.softphone.core.model.user.User
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.RoomKnowledgeRepository
import com.norravan.softphone.core.useCase.account.GetDefaultAccountUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull

class RoomKnowledgeVMTest {
    /**
     * Unconfined dispatching runs launched coroutines eagerly on the calling thread, which is what
     * lets the asserts follow the calls without waiting.
     */
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun reset() = Dispatchers.resetMain()

    // Answers the named calls; suspend calls return at once, which a proxy may do.
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    // A support user of a pilot account, so the gate lets the knowledge in and writing is allowed.
    private fun viewModel(repository: RoomKnowledgeRepository): RoomKnowledgeVM {
        // Both answers are single-value flows; isSupport is true on the user, which the comment
        // above ties to write access.
        val common = fake<CommonRepository> { name, _ ->
            when (name) {
                "getDefaultAccount" -> flowOf(Account(id = "47197", contractId = "c"))
                "getUserContragentData" -> flowOf(
                    UserContragent(
                        User(id = "u", fullName = null, email = "e", isBlocked = false, isSupport = true),
                        Contragent("c", null, null, ContragentTypes.LEGAL),
                    ),
                )
                else -> error(name)
            }
        }
        // "read" returning null means no stored preferences, and every other call returns Unit.
        val preferences = fake<BackofficeWorkspacePreferencesRepository> { name, _ -> if (name == "read") null else Unit }
        // bind runs before the model is returned, so its first page request to the repository fake
        // is already answered.
        return RoomKnowledgeVM(repository, preferences, GetDefaultAccountUseCase(common), GetUserContragentUseCase(common)).apply {
            bind("catalog-1", archived = false)
        }
    }

    @Test
    fun `a document saves its staged image under the uploaded address, and a file that is no image is refused`() {
        var created: RoomKnowledgeDraft? = null
        // Arguments are read by position: uploadImages calls the progress callback in slot 2 with
        // 1f and then maps each upload to an image whose address is built from its name, and
        // create keeps the draft from slot 2.
        val repository = fake<RoomKnowledgeRepository> { name, args ->
            when (name) {
                "getPage" -> RoomKnowledgePage(emptyList(), null)
                "uploadImages" -> {
                    @Suppress("UNCHECKED_CAST")
                    (args[2] as (Float) -> Unit)(1f)
                    (args[1] as List<*>).map { RoomKnowledgeImage((it as RoomKnowledgeUpload).name, "https://img.example/${it.name}") }
                }
                "create" -> { created = args[2] as RoomKnowledgeDraft; "new-id" }
                else -> error(name)
            }
        }
        val vm = viewModel(repository)
        val target = KnowledgeEditorTarget.Create(RoomKnowledgeType.DOCUMENT)
        vm.openEditor(target)
        val model = DocumentEditorModel("", "")
        model.label = " Refunds "
        // "Intro" is fully selected, so BOLD wraps it as **Intro**; the caret is then moved to the
        // end so the image reference is inserted after it.
        model.content = TextFieldValue("Intro", TextRange(0, 5))
        model.format(KnowledgeFormat.BOLD)
        model.content = model.content.copy(selection = TextRange(model.content.text.length))
        // One text file and one PNG are offered; only the PNG ends up referenced.
        model.addImages(
            listOf(BackofficeLocalFile("notes.txt", "text/plain", ByteArray(3)), BackofficeLocalFile("chart.png", "image/png", ByteArray(8))),
            CoroutineScope(Dispatchers.Main),
            vm,
        )
        assertEquals(listOf("chart.png"), model.referenced.map { it.name })
        // Progress reads 1f because the fake called the callback with 1f before returning.
        assertEquals(1f, model.referenced.single().progress)

        save(model, saving = false, KnowledgeDraftHandle(), vm, target)

        val draft = assertNotNull(created)
        // The label " Refunds " is saved trimmed.
        assertEquals("Refunds", draft.label)
        // Content is the bold intro, a newline, a markdown image pointing at the uploaded address,
        // and a trailing newline.
        assertEquals("**Intro**\n![chart.png](https://img.example/chart.png)\n", draft.content)
        assertEquals(listOf(RoomKnowledgeImage("chart.png", "https://img.example/chart.png")), draft.images)
    }

    @Test
    fun `the list filters by author, turns its order, clears filters but not the order, and shows where the query hits`() {
        val bot = RoomKnowledgeAuthor(RoomKnowledgeAuthorKind.BOT, "b", "Helper")
        val anna = RoomKnowledgeAuthor(RoomKnowledgeAuthorKind.USER, "a", "Anna")
        val items = listOf(
            RoomKnowledgeItem("3", RoomKnowledgeType.FACT, "Office hours", "2026-03-01T00:00:00Z", anna),
            RoomKnowledgeItem("2", RoomKnowledgeType.DOCUMENT, "Refund policy", "2026-02-01T00:00:00Z", bot),
            RoomKnowledgeItem("1", RoomKnowledgeType.FACT, "Holidays", "2026-01-01T00:00:00Z", null),
        )
        // getEntry looks the item up by the id in slot 1, and every entry gets the same body,
        // which contains "refund".
        val repository = fake<RoomKnowledgeRepository> { name, args ->
            when (name) {
                "getPage" -> RoomKnowledgePage(items, null)
                "getEntry" -> items.first { it.id == args[1] }.let {
                    RoomKnowledgeEntry(it.id, it.type, it.label, it.createdAt, it.author, "Ask for a refund within 14 days of the purchase.")
                }
                else -> error(name)
            }
        }
        val vm = viewModel(repository)
        // Applies the current filter to the current items and contents and returns the shown ids
        // in order.
        fun shown() = vm.state.value.let { applyKnowledgeFilter(it.items, it.filter, it.contents).map(RoomKnowledgeItem::id) }
        val keys = knowledgeAuthorKeys(vm.state.value.items)
        // Keys come out as bot, Anna, then the entry with no author, labeled with the two fallback
        // strings.
        assertEquals(listOf("Bot", "Anna", "Manual"), keys.map { knowledgeAuthorKeyLabel(it, "Bot", "Manual") })

        // keys[1] is Anna, whose only item is "3".
        vm.setAuthor(keys[1])
        assertEquals(listOf("3"), shown())
        vm.setAuthor(null)
        // toggleSort switches to oldest first, so the January, February and March items show as 1,
        // 2, 3.
        vm.toggleSort()
        assertEquals(listOf("1", "2", "3"), shown())
        vm.setAuthor(keys[0])
        // clearFilters drops the bot author, but the order stays oldest first.
        vm.clearFilters()
        assertEquals(listOf("1", "2", "3"), shown())
        assertEquals(false, vm.state.value.filter.newestFirst)

        vm.setQuery("refund")
        // All three items stay, including the two whose labels lack "refund", since each loaded
        // body contains it.
        assertEquals(listOf("1", "2", "3"), shown())
        // The range 0..5 covers "Refund", matched regardless of case, with an inclusive end.
        assertEquals(listOf(0..5), knowledgeHighlightRanges("Refund policy", vm.state.value.filter.query))
        // The body is short enough that the snippet returns it whole.
        assertEquals("Ask for a refund within 14 days of the purchase.", knowledgeSnippet(vm.state.value.contents["2"], "refund"))
    }

    @Test
    fun `a failed create keeps its idempotency key for the retry, a saved one returns to the list`() {
        val keys = mutableListOf<String?>()
        val repository = fake<RoomKnowledgeRepository> { name, args ->
            when (name) {
                "getPage" -> RoomKnowledgePage(emptyList(), null)
                "create" -> {
                    // Slot 3 holds the idempotency key; the first create throws to simulate an
                    // offline save and the second returns an id.
                    keys += args[3] as String?
                    if (keys.size == 1) throw IllegalStateException("offline") else "new-id"
                }
                else -> error(name)
            }
        }
        val vm = viewModel(repository)
        val target = KnowledgeEditorTarget.Create(RoomKnowledgeType.DOCUMENT)
        val draft = RoomKnowledgeDraft("Title", "Body")
        vm.openEditor(target)

        vm.saveEntry(target, RoomKnowledgeType.DOCUMENT, draft)
        assertEquals(KnowledgeSaveStatus.FAILED, vm.state.value.save)
        vm.saveEntry(target, RoomKnowledgeType.DOCUMENT, draft)

        assertEquals(2, keys.size)
        // The retry sends the same key as the failed attempt, so the server can match the two.
        assertEquals(keys[0], keys[1])
        assertEquals(KnowledgeSaveStatus.IDLE, vm.state.value.save)
        // After the successful retry the save status is IDLE again and the view is back on the
        // list.
        assertEquals(KnowledgeView.Browse, vm.state.value.view)
    }
}
