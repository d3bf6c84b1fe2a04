/*
 * Bundles package name, version code and an optional device UUID into one parameter.
 */
package com.norravan.softphone.core.model.app

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1) data class CreateUserDeviceParam(val packageName: String, val versionCode: Int, val deviceUuid: String?)
