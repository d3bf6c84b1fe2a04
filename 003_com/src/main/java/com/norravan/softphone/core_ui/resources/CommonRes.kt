/*
 * Declares one shared string, mn_copy, reachable through CommonRes.string as a lazily built
 * resource with a default and a Russian byte range.
 */
@file:OptIn(InternalResourceApi::class)

package com.norravan.softphone.core_ui.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** Strings shared by several screens ("Copy" and the like), in their own values file. */
object CommonRes {
    public object string
}

private const val MD: String = "composeResources/com.norravan.softphone.core_ui.resources/"

/**
 * Built on first read and reused after that. The default range is 23 bytes and the Russian one is
 * 43 bytes, both starting at byte 0.
 */
val CommonRes.string.mn_copy: StringResource by lazy {
    StringResource(
        "string:mn_copy", "mn_copy",
        setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 0, 23), ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", 0, 43)),
    )
}
