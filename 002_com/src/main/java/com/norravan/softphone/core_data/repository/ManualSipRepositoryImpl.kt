/*
 * Persists manually entered SIP accounts through ManualSipAccountDao and exposes them as
 * SipAccount models. Reads come back as a Flow, with each list of entities mapped one by one.
 * Every write is a suspend call that catches any Exception from the DAO and returns it as
 * Result.failure, so errors never reach callers as throws. Only setCurrent relies on call order:
 * it clears every current flag before setting the new one.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core_data.local.database.dao.ManualSipAccountDao
import com.norravan.softphone.core_data.local.database.entities.ManualSipAccountEntity
import com.norravan.softphone.core_data.mappers.toSipAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class ManualSipRepositoryImpl(
    private val dao: ManualSipAccountDao
) : ManualSipRepository {

    /**
     * Every row from this DAO is reported through the manual account mapper.
     */
    override fun getAll(): Flow<List<SipAccount>> =
        dao.getAll().map { entities -> entities.map { it.toSipAccount() } }

    /**
     * Builds a new entity from the given fields and inserts it; success only means the insert call
     * returned without throwing.
     */
    override suspend fun add(
        label: String,
        username: String,
        password: String,
        server: String,
        outboundDid: String,
        lkNumber: String
    ): Result<Unit> = try {
        dao.insert(
            ManualSipAccountEntity(
                label = label,
                username = username,
                password = password,
                server = server,
                outboundDid = outboundDid,
                lkNumber = lkNumber
            )
        )
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun delete(id: Int): Result<Unit> = try {
        dao.deleteById(id)
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun updateEnabled(id: Int, isEnabled: Boolean): Result<Unit> = try {
        dao.updateEnabled(id, isEnabled)
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Every field is replaced together for the given id, so callers must pass current values for
     * fields they do not mean to change.
     */
    override suspend fun updateAccount(
        id: Int,
        label: String,
        username: String,
        password: String,
        server: String,
        outboundDid: String,
        lkNumber: String,
    ): Result<Unit> = try {
        dao.updateAccount(id, label, username, password, server, outboundDid, lkNumber)
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Both URIs are passed straight to the DAO, nulls included, for the given id.
     */
    override suspend fun updateRingtones(id: Int, ringtoneUri: String?, rbtUri: String?): Result<Unit> = try {
        dao.updateRingtones(id, ringtoneUri, rbtUri)
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun deleteAll(): Result<Unit> = try {
        dao.deleteAll()
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Clearing first means the chosen id ends up flagged even if another row was current before;
     * if setCurrentById throws, the flags are already cleared and that failure is returned.
     */
    override suspend fun setCurrent(id: Int): Result<Unit> = try {
        dao.clearAllCurrent()
        dao.setCurrentById(id)
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Runs only the clearing step of setCurrent, leaving no account marked current.
     */
    override suspend fun clearCurrent(): Result<Unit> = try {
        dao.clearAllCurrent()
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
