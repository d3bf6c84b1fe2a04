/*
 * Runs an AICC access diagnostic and returns its checks in a fixed order. It reads host, cookie
 * and account state from the repository, then runs the health, connectors and rooms reads
 * concurrently. The results become six checks: host, cookies, account, health, connectors, rooms.
 */
package com.norravan.softphone.core.useCase.aicc

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.aicc.AiccAccessCheck
import com.norravan.softphone.core.model.aicc.AiccAccessCheckId
import com.norravan.softphone.core.model.aicc.AiccAccessStatus
import com.norravan.softphone.core.model.aicc.AiccAccessVerdict
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.repository.AiccAccessRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class RunAiccAccessCheckUseCase(
    private val repository: AiccAccessRepository,
) : UseCaseSuspended<List<AiccAccessCheck>> {
    override suspend operator fun invoke(): List<AiccAccessCheck> {
        // A missing host short-circuits: no cookie, account or read work happens, and the list
        // holds one entry instead of six.
        val host = repository.host ?: return listOf(
            AiccAccessCheck(
                id = AiccAccessCheckId.HOST,
                status = AiccAccessStatus.ERROR,
                verdict = AiccAccessVerdict.HOST_NOT_CONFIGURED,
            ),
        )
        val hostAllowed = repository.isHostAllowedForCookies
        val cookieNames = repository.cookieNamesForHost()
        val accountId = repository.activeAccountId()
        val sessionAccountId = repository.sessionAccountId()

        // coroutineScope returns only after all three reads finish; if one throws, the others are
        // cancelled and the exception leaves invoke.
        val (health, connectors, rooms) = coroutineScope {
            val h = async { repository.readHealth() }
            val cn = async { repository.readConnectors() }
            val r = async { repository.readRooms() }
            Triple(h.await(), cn.await(), r.await())
        }

        // A successful health or connectors read shows the account itself is reachable.
        val accountLevelReadSucceeded =
            health is AiccResult.Success || connectors is AiccResult.Success

        // Only the rooms check receives the account-level flag; health and connectors always pass
        // false.
        return listOf(
            aiccHostCheck(host = host, allowed = hostAllowed),
            aiccCookiesCheck(names = cookieNames),
            aiccAccountCheck(sessionAccountId = sessionAccountId, accountId = accountId),
            aiccReadCheck(id = AiccAccessCheckId.HEALTH, result = health, accountLevelReadSucceeded = false),
            aiccReadCheck(id = AiccAccessCheckId.CONNECTORS, result = connectors, accountLevelReadSucceeded = false),
            aiccReadCheck(
                id = AiccAccessCheckId.ROOMS,
                result = rooms,
                accountLevelReadSucceeded = accountLevelReadSucceeded,
            ),
        )
    }
}
