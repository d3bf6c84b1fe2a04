/*
 * Checks RunAiccAccessCheckUseCase, which runs a series of access checks against
 * AiccAccessRepository and returns one verdict per check id. Repo answers every read from its
 * constructor. By default the host is set, both cookies are present, the session is for account 42
 * and the health, connectors and rooms reads succeed. Each test changes only the inputs it is
 * about.
 */
package com.norravan.softphone.core.useCase.aicc

import com.norravan.softphone.core.model.aicc.AiccAccessCheckId
import com.norravan.softphone.core.model.aicc.AiccAccessVerdict
import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.repository.AiccAccessRepository
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class RunAiccAccessCheckUseCaseTest {
    private class Repo(
        override val host: String?,
        private val cookies: List<String> = listOf("sdcs", "mcn_uid"),
        private val session: String? = "42",
        private val health: AiccResult<Unit> = AiccResult.Success(200, Unit),
        private val connectors: AiccResult<Unit> = AiccResult.Success(200, Unit),
        private val rooms: AiccResult<Unit> = AiccResult.Success(200, Unit),
    ) : AiccAccessRepository {
        override val isHostAllowedForCookies = true
        override suspend fun cookieNamesForHost() = cookies
        /**
         * The active account is fixed at 42, so the session value alone decides the ACCOUNT
         * verdict.
         */
        override suspend fun activeAccountId(): String? = "42"
        override suspend fun sessionAccountId() = session
        override suspend fun readHealth() = health
        override suspend fun readConnectors() = connectors
        override suspend fun readRooms() = rooms
    }

    /**
     * Turns the verdict list into a map by check id, so the tests look verdicts up by id.
     */
    private fun verdicts(repo: Repo) =
        runBlocking { RunAiccAccessCheckUseCase(repo)() }.associate { it.id to it.verdict }

    @Test
    fun `a missing host stops the check with one verdict`() {
        // Without a host the use case returns right after the HOST check, so the map has only that
        // entry.
        assertEquals(mapOf(AiccAccessCheckId.HOST to AiccAccessVerdict.HOST_NOT_CONFIGURED), verdicts(Repo(host = null)))
    }

    @Test
    fun `forbidden rooms read is blamed on the contract only when an account-level read succeeded`() {
        // With health and connectors succeeding, a forbidden rooms read is laid on the contract,
        // and the cookie and account checks still pass.
        val forbidden = AiccResult.Failure(AiccFailure.Forbidden())
        val contract = verdicts(Repo(host = "aicc.example", rooms = forbidden))
        assertEquals(AiccAccessVerdict.HTTP_FORBIDDEN_CONTRACT, contract[AiccAccessCheckId.ROOMS])
        assertEquals(AiccAccessVerdict.COOKIES_WITH_SESSION, contract[AiccAccessCheckId.COOKIES])
        assertEquals(AiccAccessVerdict.ACCOUNT_EXPECTED, contract[AiccAccessCheckId.ACCOUNT])

        val down = AiccResult.Failure(AiccFailure.Network())
        // When health and connectors are unreachable too, no account-level read confirmed access,
        // so the same refusal gets the plain HTTP_FORBIDDEN.
        val account = verdicts(Repo(host = "aicc.example", health = down, connectors = down, rooms = forbidden))
        assertEquals(AiccAccessVerdict.HTTP_FORBIDDEN, account[AiccAccessCheckId.ROOMS])
        assertEquals(AiccAccessVerdict.HTTP_UNREACHABLE, account[AiccAccessCheckId.HEALTH])
    }

    @Test
    fun `cookies without sdcs and a session for another account are warnings`() {
        // Without sdcs the cookies give COOKIES_WITHOUT_SESSION even though mcn_uid is there, and
        // session 7 against active account 42 gives ACCOUNT_DIFFERENT.
        val result = verdicts(Repo(host = "aicc.example", cookies = listOf("mcn_uid"), session = "7"))
        assertEquals(AiccAccessVerdict.COOKIES_WITHOUT_SESSION, result[AiccAccessCheckId.COOKIES])
        assertEquals(AiccAccessVerdict.ACCOUNT_DIFFERENT, result[AiccAccessCheckId.ACCOUNT])
    }
}
