/*
 * Internal contract for starting an update, from the store or not, downloading it, and setting its
 * update state.
 */
package com.norravan.softphone.update.domain

import com.norravan.softphone.core.service.update.UpdateStates

internal interface InternalUpdateManager {
    fun update(isUpdateFromStore: Boolean)
    fun download()
    fun setUpdateState(state: UpdateStates)
}
