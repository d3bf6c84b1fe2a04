@file:OptIn(InternalResourceApi::class)

package com.norravan.superapp.designsystem.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** Every item points into the one converted values file, each at its own byte offset and size. */
private const val MD: String = "composeResources/com.norravan.superapp.designsystem.resources/"

private fun init(key: String, offset: Long, size: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size)),
)

private object CommonMainString0 {
    val client_access_refresh_failed: StringResource by lazy { init("client_access_refresh_failed", 0, 92) }
    val client_access_service_unavailable: StringResource by lazy { init("client_access_service_unavailable", 93, 113) }
    val lk_error_network: StringResource by lazy { init("lk_error_network", 207, 88) }
    val lk_retry: StringResource by lazy { init("lk_retry", 296, 24) }
}

val Res.string.client_access_refresh_failed: StringResource
    get() = CommonMainString0.client_access_refresh_failed

val Res.string.client_access_service_unavailable: StringResource
    get() = CommonMainString0.client_access_service_unavailable

val Res.string.lk_error_network: StringResource
    get() = CommonMainString0.lk_error_network

val Res.string.lk_retry: StringResource
    get() = CommonMainString0.lk_retry
