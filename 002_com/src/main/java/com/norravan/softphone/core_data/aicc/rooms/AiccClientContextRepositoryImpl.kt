package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccAccountStatements
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccBotModeChange
import com.norravan.softphone.core.model.aicc.rooms.AiccContactsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelativesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomSessions
import com.norravan.softphone.core.model.aicc.rooms.AiccServicesLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionEvents
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementLookup
import com.norravan.softphone.core.repository.AiccClientContextRepository
import kotlinx.serialization.json.Json

/**
 * [AiccClientContextRepository] backed by [AiccClientContextApi].
 *
 * Helpers outside the interface overrides: [dialogs] (paginated list), [dialogEvents] (one session's
 * events), [counterparty], [contracts], [accountServices] and [setBotMode].
 *
 * Replies are decoded via [decode] and mapped to the domain models; a failure result is passed on
 * unchanged. The folder methods run through the optional [contactsApi] and the statement methods
 * through the optional [statementApi]; when one is absent the interface's default is used.
 */
class AiccClientContextRepositoryImpl internal constructor(
    private val api: AiccClientContextApi,
    private val json: Json,
    private val contactsApi: AiccContactsApi? = null,
    private val statementApi: AiccStatementApi? = null,
) : AiccClientContextRepository {

    // ── Rooms (paginated) ─────────────────────────────────────────────────────────────────
    /** GET one page of the dialog (room) list, decoded straight into [AiccDialogsPage]. */
    override suspend fun dialogs(
        clientKey: String,
        limit: Int,
        cursor: String?,
    ): AiccResult<AiccDialogsPage> =
        api.dialogs(clientKey, limit, cursor).decode(json, AiccDialogsPage.serializer())

    // ── Chat ──────────────────────────────────────────────────────────────────────────────
    /** GET one session's events, parsed by [AiccRoomSessions.parseSessionEvents]. */
    override suspend fun dialogEvents(
        clientKey: String,
        interactionId: String,
    ): AiccResult<AiccSessionEvents> =
        when (val r = api.dialogEvents(clientKey, interactionId)) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, AiccRoomSessions.parseSessionEvents(r.value))
            is AiccResult.Failure -> r
        }

    // ── Counterparty / contracts / services ────────────────────────────────────────────────
    override suspend fun counterparty(clientKey: String): AiccResult<AiccCounterpartyLookup> =
        when (val r = api.counterparty(clientKey).decode(json, AiccCounterpartyLookupDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, r.value.toDomain())
            is AiccResult.Failure -> r
        }

    /**
     * Client-level contracts. It always goes through api, whether or not contactsApi was given.
     */
    override suspend fun contracts(clientKey: String): AiccResult<AiccContractsLookup> =
        when (val r = api.contracts(clientKey).decode(json, AiccContractsLookupDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, r.value.toDomain())
            is AiccResult.Failure -> r
        }

    /**
     * Client-level services of one account. It always goes through api; accountId is passed on
     * unchecked.
     */
    override suspend fun accountServices(
        clientKey: String,
        accountId: Long,
    ): AiccResult<AiccServicesLookup> =
        when (val r = api.accountServices(clientKey, accountId).decode(json, AiccServicesLookupDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, r.value.toDomain())
            is AiccResult.Failure -> r
        }

    // ── Folder (subject) methods ─────────────────────────────────────────────────────────
    // These run only when [contactsApi] was given; otherwise the interface defaults are used.
    // The client key is `clientKey`; the subject is `contragentId`.

    /** GET the client-level contacts. */
    override suspend fun contacts(clientKey: String, all: Boolean): AiccResult<AiccContactsLookup> {
        // The elvis returns from the whole function with the interface's default body, reached
        // through super; past this line source is non-null.
        val source = contactsApi ?: return super.contacts(clientKey, all)
        // Only a success is mapped to the domain model; a failure from the call or from decode is
        // returned as is.
        return when (val r = source.contacts(clientKey, all).decode(json, AiccContactsLookupDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, r.value.toDomain())
            is AiccResult.Failure -> r
        }
    }

    /** GET the relations of an interaction. */
    override suspend fun related(clientKey: String, interactionId: String): AiccResult<AiccRelatedLookup> {
        // As in contacts, a missing contactsApi hands the call to the interface default.
        val source = contactsApi ?: return super.related(clientKey, interactionId)
        return when (val r = source.related(clientKey, interactionId).decode(json, AiccRelatedLookupDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, r.value.toDomain())
            is AiccResult.Failure -> r
        }
    }

    /** GET the folder subjects. See [AiccRelativesLookup]. */
    override suspend fun relatives(clientKey: String): AiccResult<AiccRelativesLookup> {
        // As in contacts, a missing contactsApi hands the call to the interface default.
        val source = contactsApi ?: return super.relatives(clientKey)
        return when (val r = source.relatives(clientKey).decode(json, AiccRelativesLookupDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, r.value.toDomain())
            is AiccResult.Failure -> r
        }
    }

    /** GET the contracts folder for a subject. See [AiccContractsLookup]. */
    override suspend fun relativeContracts(
        clientKey: String,
        contragentId: String,
    ): AiccResult<AiccContractsLookup> {
        // As in contacts, a missing contactsApi hands the call to the interface default.
        val source = contactsApi ?: return super.relativeContracts(clientKey, contragentId)
        // Decoded with the same DTO as the client-level contracts, so both give the same domain
        // type.
        return when (val r = source.relativeContracts(clientKey, contragentId).decode(json, AiccContractsLookupDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, r.value.toDomain())
            is AiccResult.Failure -> r
        }
    }

    /** GET the services folder for a (subject, account), decoded via [decode] and mapped to the domain. */
    override suspend fun relativeAccountServices(
        clientKey: String,
        contragentId: String,
        accountId: Long,
    ): AiccResult<AiccServicesLookup> {
        // As in contacts, a missing contactsApi hands the call to the interface default.
        val source = contactsApi ?: return super.relativeAccountServices(clientKey, contragentId, accountId)
        // Same DTO as accountServices; only the subject id is added to the request.
        return when (val r = source.relativeAccountServices(clientKey, contragentId, accountId).decode(json, AiccServicesLookupDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, r.value.toDomain())
            is AiccResult.Failure -> r
        }
    }

    // ── Bot mode ────────────────────────────────────────────────────────────────────────────
    // If the reply's mode can't be parsed, the requested mode is reported.
    override suspend fun setBotMode(
        sessionId: String,
        mode: AiccBotMode,
    ): AiccResult<AiccBotModeChange> =
        when (val r = api.setBotMode(sessionId, mode.wire).decode(json, AiccBotModeDto.serializer())) {
            is AiccResult.Success -> {
                // Only the success body is read here; a failed call never reaches this mapping.
                val done = r.value
                // The reply's sessionId is reported, not the argument. A null from parseBotMode
                // (unreadable mode) falls back to the requested mode, so a successful reply always
                // carries a mode.
                AiccResult.Success(
                    r.httpCode,
                    AiccBotModeChange(sessionId = done.sessionId, botMode = AiccRoomSessions.parseBotMode(done.botMode) ?: mode),
                )
            }
            is AiccResult.Failure -> r
        }

    // ── Account statements ──────────────────────────────────────────────────────────────────
    // Run through [statementApi]; the JSON reply is mapped by [AiccAccountStatements.parse] to
    // [AiccStatementLookup]. Without [statementApi] the interface defaults are used.

    override suspend fun accountStatement(
        clientKey: String,
        accountId: Long,
    ): AiccResult<AiccStatementLookup> {
        // A missing statementApi hands the call to the interface default.
        val source = statementApi ?: return super.accountStatement(clientKey, accountId)
        // The statement reply is not run through decode; its raw value goes straight to
        // AiccAccountStatements.parse, and a failure is returned unchanged.
        return when (val r = source.accountStatement(clientKey, accountId)) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, AiccAccountStatements.parse(r.value))
            is AiccResult.Failure -> r
        }
    }

    override suspend fun relativeAccountStatement(
        clientKey: String,
        contragentId: String,
        accountId: Long,
    ): AiccResult<AiccStatementLookup> {
        // A missing statementApi hands the call to the interface default.
        val source = statementApi ?: return super.relativeAccountStatement(clientKey, contragentId, accountId)
        // Same path as accountStatement, with contragentId naming the subject.
        return when (val r = source.relativeAccountStatement(clientKey, contragentId, accountId)) {
            is AiccResult.Success -> AiccResult.Success(r.httpCode, AiccAccountStatements.parse(r.value))
            is AiccResult.Failure -> r
        }
    }

}
