/*
 * Wraps a single nullable device UUID as a parameter object.
 */
package com.norravan.softphone.core.model.app

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1) data class DeactivateUserDeviceParam(val deviceUuid: String?)
