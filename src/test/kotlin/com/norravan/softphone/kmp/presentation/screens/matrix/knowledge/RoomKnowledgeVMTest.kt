package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contragent.Contragent
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgePage
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.model.user.User
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.RoomKnowledgeRepository
import com.norravan.softphone.core.useCase.account.GetDefaultAccountUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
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

class RoomKnowledgeVMTest {
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun reset() = Dispatchers.resetMain()

    // Answers the named calls; suspend calls return at once, which a proxy may do.
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    @Test
    fun `a failed create keeps its idempotency key for the retry, a saved one returns to the list`() {
        val keys = mutableListOf<String?>()
        val repository = fake<RoomKnowledgeRepository> { name, args ->
            when (name) {
                "getPage" -> RoomKnowledgePage(emptyList(), null)
                "create" -> {
                    keys += args[3] as String?
                    if (keys.size == 1) throw IllegalStateException("offline") else "new-id"
                }
                else -> error(name)
            }
        }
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
        val preferences = fake<BackofficeWorkspacePreferencesRepository> { name, _ -> if (name == "read") null else Unit }
        val vm = RoomKnowledgeVM(repository, preferences, GetDefaultAccountUseCase(common), GetUserContragentUseCase(common))
        vm.bind("catalog-1", archived = false)
        val target = KnowledgeEditorTarget.Create(RoomKnowledgeType.DOCUMENT)
        val draft = RoomKnowledgeDraft("Title", "Body")
        vm.openEditor(target)

        vm.saveEntry(target, RoomKnowledgeType.DOCUMENT, draft)
        assertEquals(KnowledgeSaveStatus.FAILED, vm.state.value.save)
        vm.saveEntry(target, RoomKnowledgeType.DOCUMENT, draft)

        assertEquals(2, keys.size)
        assertEquals(keys[0], keys[1])
        assertEquals(KnowledgeSaveStatus.IDLE, vm.state.value.save)
        assertEquals(KnowledgeView.Browse, vm.state.value.view)
    }
}
