/*
 * Registers the core_ui strings with Compose Multiplatform resources. Each key becomes a
 * StringResource with two items, a default one and one qualified for Russian, and each item points
 * at a byte range in its converted values file. The items are built lazily, and a collector fills
 * a key map that the resource lookup reads.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.core_ui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Same prefix as in Res; every item points into the converted values file, with its
 * Russian twin in values-ru beside it, each at its own byte offset and size.
 */
private const val MD: String = "composeResources/torbeto.core_ui.generated.resources/"

/**
 * The resource id is "string:" plus the key; the item with no qualifiers is the default, and the
 * "ru" LanguageQualifier item is picked for Russian locales.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Each property is built on first access and then reused, so the map and the Res.string getters
 * share one instance per key.
 */
private object CommonMainString0 {
    val connection_error: StringResource by lazy { init("connection_error", 0, 84, 0, 160) }
    // In both files each entry starts one byte past the end of the previous one: connection_error
    // covers 0 to 84, so this starts at 85, and on the ru side 0 plus 160 leads to 161.
    val connection_error_title: StringResource by lazy { init("connection_error_title", 85, 50, 161, 70) }
    val default_header_back_a11y: StringResource by lazy { init("default_header_back_a11y", 136, 40, 232, 48) }
    val reload_btn: StringResource by lazy { init("reload_btn", 177, 26, 281, 54) }
    val server_error_screen_description: StringResource by lazy { init("server_error_screen_description", 204, 119, 336, 175) }
    val server_error_screen_title: StringResource by lazy { init("server_error_screen_title", 324, 49, 512, 69) }
    val try_again: StringResource by lazy { init("try_again", 374, 29, 582, 41) }
}

@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
    map.put("connection_error", CommonMainString0.connection_error)
    map.put("connection_error_title", CommonMainString0.connection_error_title)
    map.put("default_header_back_a11y", CommonMainString0.default_header_back_a11y)
    map.put("reload_btn", CommonMainString0.reload_btn)
    map.put("server_error_screen_description", CommonMainString0.server_error_screen_description)
    map.put("server_error_screen_title", CommonMainString0.server_error_screen_title)
    map.put("try_again", CommonMainString0.try_again)
}

/**
 * Each getter returns the lazy instance held by CommonMainString0, so Res.string.x and the
 * collected map entry for x are the same object.
 */
internal val Res.string.connection_error: StringResource
    get() = CommonMainString0.connection_error

internal val Res.string.connection_error_title: StringResource
    get() = CommonMainString0.connection_error_title

internal val Res.string.default_header_back_a11y: StringResource
    get() = CommonMainString0.default_header_back_a11y

internal val Res.string.reload_btn: StringResource
    get() = CommonMainString0.reload_btn

internal val Res.string.server_error_screen_description: StringResource
    get() = CommonMainString0.server_error_screen_description

internal val Res.string.server_error_screen_title: StringResource
    get() = CommonMainString0.server_error_screen_title

internal val Res.string.try_again: StringResource
    get() = CommonMainString0.try_again
