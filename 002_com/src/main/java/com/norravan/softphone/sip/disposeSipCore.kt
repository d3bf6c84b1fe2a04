/*
 * Cancels and waits out any pending initialization, then disposes the SIP core under initMutex so
 * that disposal cannot overlap an initialization step.
 */
package com.norravan.softphone.sip

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.sync.withLock

internal suspend fun disposeSipCore(
    pendingInitialization: Job?,
    manager: SipManagerImpl,
) {
    pendingInitialization?.cancelAndJoin()
    manager.initMutex.withLock {
        manager.sipCore.disposeSuspend()
    }
}
