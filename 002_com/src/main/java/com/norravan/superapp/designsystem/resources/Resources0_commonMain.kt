/*
 * Declares the design system's own vector drawables and four strings as lazily built resource
 * handles on Res. Each drawable carries one unqualified item, so every locale and theme loads the
 * same file. Each string carries a default item and a ru item, and the library picks the ru one
 * when the locale matches. The file-level opt-in lets this code construct the library's internal
 * resource types directly.
 */
@file:OptIn(InternalResourceApi::class)

package com.norravan.superapp.designsystem.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Same prefix as in Res. Drawables are whole vector files (offset and size -1); strings sit in the
 * converted values file, each at its own byte offset and size.
 */
private const val MD: String = "composeResources/com.norravan.superapp.designsystem.resources/"

/**
 * Shares the name ic_arrow with a drawable in the torbeto resources, so both ids read
 * drawable:ic_arrow. The prefix here points at this package's folder, so the files differ.
 */
val Res.drawable.ic_arrow: DrawableResource by lazy {
    DrawableResource("drawable:ic_arrow", setOf(ResourceItem(setOf(), "${MD}drawable/ic_arrow.xml", -1, -1)))
}

val Res.drawable.ic_ds_admin_panel_settings: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_admin_panel_settings", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_admin_panel_settings.xml", -1, -1)))
}

val Res.drawable.ic_ds_arrow_back: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_arrow_back", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_arrow_back.xml", -1, -1)))
}

/**
 * The path is what actually gets loaded. Renaming the xml file means changing both the id and the
 * path here, and the prefix must keep matching the literal in Res.readBytes and Res.getUri.
 */
val Res.drawable.ic_ds_close: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_close", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_close.xml", -1, -1)))
}

val Res.drawable.ic_ds_expand_more: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_expand_more", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_expand_more.xml", -1, -1)))
}

val Res.drawable.ic_ds_gosuslugi: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_gosuslugi", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_gosuslugi.xml", -1, -1)))
}

val Res.drawable.ic_ds_notifications: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_notifications", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_notifications.xml", -1, -1)))
}

val Res.drawable.ic_ds_qr_code: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_qr_code", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_qr_code.xml", -1, -1)))
}

val Res.drawable.ic_ds_search: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_search", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_search.xml", -1, -1)))
}

val Res.drawable.ic_ds_view_cozy: DrawableResource by lazy {
    DrawableResource("drawable:ic_ds_view_cozy", setOf(ResourceItem(setOf(), "${MD}drawable/ic_ds_view_cozy.xml", -1, -1)))
}

val Res.drawable.ic_settings: DrawableResource by lazy {
    DrawableResource("drawable:ic_settings", setOf(ResourceItem(setOf(), "${MD}drawable/ic_settings.xml", -1, -1)))
}

/**
 * The default and ru slices both start at 0, since each entry sits first in its own file. The next
 * entry begins one byte past the end, at 100 + 1 = 101 by default and 164 + 1 = 165 in ru.
 */
val Res.string.client_access_refresh_failed: StringResource by lazy {
    StringResource("string:client_access_refresh_failed", "client_access_refresh_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 0, 100), ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 0, 164)))
}

val Res.string.client_access_service_unavailable: StringResource by lazy {
    StringResource("string:client_access_service_unavailable", "client_access_service_unavailable", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 101, 105), ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 165, 145)))
}

/**
 * Continues the chain: 101 + 105 + 1 = 207 by default and 165 + 145 + 1 = 311 in ru. Editing a
 * text changes its size and shifts every later offset.
 */
val Res.string.lk_error_network: StringResource by lazy {
    StringResource("string:lk_error_network", "lk_error_network", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 207, 76), ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 311, 112)))
}

val Res.string.lk_retry: StringResource by lazy {
    StringResource("string:lk_retry", "lk_retry", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 284, 24), ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 424, 40)))
}
