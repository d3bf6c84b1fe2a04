/*
 * Combines the user and contragent parts of each serialized user record into one domain pair and
 * forwards it to the collector as the upstream produces records. Each collection starts its own
 * upstream collection.
 */
package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.core_data.mappers.toContragent
import com.norravan.softphone.core_data.mappers.toUser
import com.norravan.softphone.core_data.serializable.SUserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flujo de UserContragent que convierte SUserData a UserContragent.
 */
internal class UserContragentDataFlow(
    private val upstream: Flow<SUserData?>
) : Flow<UserContragent?> {

    override suspend fun collect(collector: FlowCollector<UserContragent?>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val downstream: FlowCollector<UserContragent?>
    ) : FlowCollector<SUserData?> {

        override suspend fun emit(value: SUserData?) {
            // Both parts are converted only when the record is present; a null record becomes a
            // null pair rather than a pair of nulls.
            val userContragent = value?.let {
                UserContragent(
                    it.user.toUser(),
                    it.contragent.toContragent()
                )
            }
            downstream.emit(userContragent)
        }
    }
}
