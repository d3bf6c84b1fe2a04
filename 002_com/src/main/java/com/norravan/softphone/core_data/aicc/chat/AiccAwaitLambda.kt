/*
 * Turns a pending deferred into a suspend lambda that awaits it.
 */
package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.Deferred

/**
 * Every call awaits the same deferred and rethrows its failure.
 */
internal fun aiccAwaitLambda(pending: Deferred<Unit>): suspend () -> Unit = { pending.await() }
