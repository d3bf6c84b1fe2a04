package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.groups.AiccGroupConnectorRef
import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee
import com.norravan.softphone.core.model.aicc.groups.AiccMyGroup
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup

/**
 * Operator groups of the caller's company, their members and connector bindings.
 */
interface AiccGroupsRepository {

    /** Every group of the caller's company. */
    suspend fun groups(): AiccResult<List<AiccOperatorGroup>>

    /** Every operator of the caller's company — the membership names. */
    suspend fun employees(): AiccResult<List<AiccGroupEmployee>>

    /** The caller's own groups. */
    suspend fun myGroups(): AiccResult<List<AiccMyGroup>>

    /** Lightweight connector references for group-chat titles. */
    suspend fun connectors(): AiccResult<List<AiccGroupConnectorRef>>

    /** Creates a group with the given members; returns the created group. */
    suspend fun create(
        name: String,
        userIds: List<Long>,
    ): AiccResult<AiccOperatorGroup>

    /**
     * Changes only the group's name. Membership goes through replaceMembers and connector bindings
     * through setConnectorGroups, so a rename leaves both as they were. The updated group is
     * returned.
     */
    suspend fun rename(
        groupId: String,
        name: String,
    ): AiccResult<AiccOperatorGroup>

    /** Replaces the membership wholesale; returns the updated group. */
    suspend fun replaceMembers(
        groupId: String,
        userIds: List<Long>,
    ): AiccResult<AiccOperatorGroup>

    /** Deletes a group. [unbindFirst] releases its connector bindings before the delete. */
    suspend fun delete(
        groupId: String,
        unbindFirst: Boolean,
    ): AiccResult<Unit>

    /** Group ids a connector is bound to. */
    suspend fun connectorGroupIds(connectorId: String): AiccResult<List<String>?>

    /** Replaces a connector's group bindings wholesale; returns the resulting ids. */
    suspend fun setConnectorGroups(
        connectorId: String,
        groupIds: List<String>,
    ): AiccResult<List<String>?>

    /** Drops a connector's group bindings. */
    suspend fun unbindConnector(connectorId: String): AiccResult<Unit>
}
