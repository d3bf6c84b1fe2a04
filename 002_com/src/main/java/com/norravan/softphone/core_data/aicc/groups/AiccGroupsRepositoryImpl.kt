/*
 * Adapts AiccGroupsApi to AiccGroupsRepository: most methods decode the raw JSON with the injected
 * Json into a DTO or model and use mapValue to keep the wanted field. recoverStatus(404) turns a
 * not-found reply into a value in three places: an empty list for myGroups, null for
 * connectorGroupIds and Unit for unbindConnector. delete may chain two requests and stops at the
 * first Failure.
 */
package com.norravan.softphone.core_data.aicc.groups

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.discardValue
import com.norravan.softphone.core.model.aicc.groups.AiccGroupConnectorRef
import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee
import com.norravan.softphone.core.model.aicc.groups.AiccMyGroup
import com.norravan.softphone.core.model.aicc.groups.AiccMyGroups
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.core.repository.AiccGroupsRepository
import com.norravan.softphone.core_data.aicc.rooms.decode
import com.norravan.softphone.core_data.aicc.rooms.mapValue
import com.norravan.softphone.core_data.aicc.rooms.recoverStatus
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

private const val NOT_FOUND = 404

class AiccGroupsRepositoryImpl(
    private val api: AiccGroupsApi,
    private val json: Json,
) : AiccGroupsRepository {

    /**
     * groups and employees decode a wrapper DTO and return only its list.
     */
    override suspend fun groups(): AiccResult<List<AiccOperatorGroup>> =
        api.groups().decode(json, AiccOperatorGroupsDto.serializer())
            .mapValue { it.groups }

    override suspend fun employees(): AiccResult<List<AiccGroupEmployee>> =
        api.employees().decode(json, AiccGroupEmployeesDto.serializer())
            .mapValue { it.employees }

    /**
     * Skips decode: the raw envelope goes to AiccMyGroups.parse inside mapValue, and the 404
     * fallback is applied after mapping so it yields the same list type.
     */
    override suspend fun myGroups(): AiccResult<List<AiccMyGroup>> {
        val raw = api.mine()
        val mapped = raw.mapValue { envelope ->
            AiccMyGroups.parse(envelope)
        }
        // 404 для «мои группы» = у оператора их ещё нет — это ПУСТО, а не ошибка.
        val http = mapped.recoverStatus(404) { emptyList() }
        return http
    }

    /**
     * Decodes a bare JSON array rather than a wrapper DTO.
     */
    override suspend fun connectors(): AiccResult<List<AiccGroupConnectorRef>> =
        api.connectors().decode(json, ListSerializer(AiccGroupConnectorRef.serializer()))

    override suspend fun create(name: String, userIds: List<Long>): AiccResult<AiccOperatorGroup> =
        api.create(name, userIds).decode(json, AiccOperatorGroup.serializer())

    override suspend fun rename(groupId: String, name: String): AiccResult<AiccOperatorGroup> =
        api.rename(groupId, name).decode(json, AiccOperatorGroup.serializer())

    override suspend fun replaceMembers(groupId: String, userIds: List<Long>): AiccResult<AiccOperatorGroup> =
        api.replaceMembers(groupId, userIds).decode(json, AiccOperatorGroup.serializer())

    /**
     * When unbindFirst is true, the bindings are removed first. A Failure there is returned as is
     * and the delete request is never sent, while the success value is ignored.
     */
    override suspend fun delete(groupId: String, unbindFirst: Boolean): AiccResult<Unit> {
        if (unbindFirst) {
            when (val unbound = api.unbindGroup(groupId)) {
                is AiccResult.Failure -> return unbound
                is AiccResult.Success -> Unit
            }
        }
        return api.delete(groupId).discardValue()
    }

    // `groupIds == null` («ещё не настраивали») ≠ пустой список.
    override suspend fun connectorGroupIds(connectorId: String): AiccResult<List<String>?> =
        api.connectorGroups(connectorId).decode(json, AiccConnectorGroupIdsDto.serializer())
            .mapValue { it.groupIds }
            // 404 = «не настраивали» → null вместо Failure.
            .recoverStatus(404) { null }

    /**
     * The returned ids are decoded from the server reply, not echoed from groupIds, and unlike
     * connectorGroupIds a 404 is not recovered.
     */
    override suspend fun setConnectorGroups(connectorId: String, groupIds: List<String>): AiccResult<List<String>?> =
        api.setConnectorGroups(connectorId, groupIds).decode(json, AiccConnectorGroupIdsDto.serializer())
            .mapValue { it.groupIds }

    /**
     * discardValue runs before recoverStatus, so the fallback only has to supply Unit.
     */
    override suspend fun unbindConnector(connectorId: String): AiccResult<Unit> =
        // 404 — «нечего отвязывать» = уже отвязано, это не ошибка.
        api.unbindConnector(connectorId).discardValue().recoverStatus(404) { Unit }
}
