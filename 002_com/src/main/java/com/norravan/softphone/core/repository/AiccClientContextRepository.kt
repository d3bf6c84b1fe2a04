package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccBotModeChange
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEvents
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementLookup

/**
 * Read model of the client card: the dialogs of one client with their messages, the
 * served counterparty, contracts and account services — each block is loaded by its
 * own call.
 *
 * The optional lookups default to a failure, so an implementation that does not
 * support them needs no code for them.
 */
interface AiccClientContextRepository {

    /**
     * One page of a client's dialogs; [cursor] continues from a previous page.
     */
    suspend fun dialogs(
        clientKey: String,
        limit: Int = AICC_DIALOGS_LIMIT,
        cursor: String? = null,
    ): AiccResult<AiccDialogsPage>

    /** The message history of one dialog, on demand — to reveal it in the client card. */
    suspend fun dialogEvents(clientKey: String, interactionId: String): AiccResult<AiccSessionEvents>

    /**
     * The counterparty the client is served as. Unlike the optional lookups below, this has no
     * default, so every implementation must provide it. A failure comes back as an AiccResult
     * value, not a thrown error.
     */
    suspend fun counterparty(clientKey: String): AiccResult<AiccCounterpartyLookup>

    /**
     * The client's own contracts; required like counterparty. A relative's contracts go through
     * relativeContracts instead, keyed by its contragentId.
     */
    suspend fun contracts(clientKey: String): AiccResult<AiccContractsLookup>

    /**
     * The services of one account of the client. The account is keyed by a Long accountId, while
     * relatives are keyed by a String contragentId. A relative's account therefore needs
     * relativeAccountServices, not this call.
     */
    suspend fun accountServices(clientKey: String, accountId: Long): AiccResult<AiccServicesLookup>

    /**
     * Related contacts of the client of one dialog. Optional: the default reports them
     * as not available.
     */
    suspend fun related(clientKey: String, interactionId: String): AiccResult<AiccRelatedLookup> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "related contacts are not available"))

    /**
     * The client's contacts. Optional like [related]: the default reports them as not
     * available.
     *
     * @param all false for the operator's own contacts, true for all of them.
     */
    suspend fun contacts(clientKey: String, all: Boolean): AiccResult<AiccContactsLookup> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "contacts are not available"))

    /**
     * The client's relatives, each a counterparty of its own with its own contracts and
     * account services.
     */
    suspend fun relatives(clientKey: String): AiccResult<AiccRelativesLookup> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "relatives are not available"))

    /** The contracts of one relative, by its `contragentId`. */
    suspend fun relativeContracts(clientKey: String, contragentId: String): AiccResult<AiccContractsLookup> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "relatives are not available"))

    /** The services of one account of a relative, by its `contragentId`. */
    suspend fun relativeAccountServices(
        clientKey: String,
        contragentId: String,
        accountId: Long,
    ): AiccResult<AiccServicesLookup> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "relatives are not available"))

    /** The statement of one account of the client. */
    suspend fun accountStatement(clientKey: String, accountId: Long): AiccResult<AiccStatementLookup> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "statement is not available"))

    /** The statement of one account of a relative, by its `contragentId`. */
    suspend fun relativeAccountStatement(
        clientKey: String,
        contragentId: String,
        accountId: Long,
    ): AiccResult<AiccStatementLookup> =
        AiccResult.Failure(AiccFailure.Unexpected(null, "statement is not available"))

    /**
     * Switches the bot mode of the conversation [sessionId]; the returned change is the
     * mode that was applied.
     */
    suspend fun setBotMode(sessionId: String, mode: AiccBotMode): AiccResult<AiccBotModeChange>
}
