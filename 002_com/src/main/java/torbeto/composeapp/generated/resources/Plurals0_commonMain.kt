/*
 * Gives two plural-string entries, and each one reads a default byte slice or a Russian byte slice
 * of a converted values file. Each entry is built lazily through init inside a private holder. The
 * same instance then reaches callers by key through _collectCommonMainPlurals0Resources, or as a
 * typed Res.plurals property.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.PluralStringResource

/**
 * Same prefix as in Res; every item points into the converted values file, with its
 * Russian twin in values-ru beside it, each at its own byte offset and size.
 */
private const val MD: String = "composeResources/torbeto.composeapp.generated.resources/"

/**
 * Builds an id of "plurals:" plus the key, with one unqualified item and one item tagged with the
 * ru language qualifier.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): PluralStringResource = PluralStringResource(
    "plurals:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

private object CommonMainPlurals0 {
    // Default slice covers bytes 228308–228393 and Russian 315516–315676, with one byte before the
    // next entry in each file.
    val aicc_connectors_call_numbers_count: PluralStringResource by lazy { init("aicc_connectors_call_numbers_count", 228308, 86, 315516, 161) }
    val aicc_rooms_group_contragents: PluralStringResource by lazy { init("aicc_rooms_group_contragents", 228395, 100, 315678, 207) }
}

@InternalResourceApi
internal fun _collectCommonMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
    map.put("aicc_connectors_call_numbers_count", CommonMainPlurals0.aicc_connectors_call_numbers_count)
    map.put("aicc_rooms_group_contragents", CommonMainPlurals0.aicc_rooms_group_contragents)
}

internal val Res.plurals.aicc_connectors_call_numbers_count: PluralStringResource
    get() = CommonMainPlurals0.aicc_connectors_call_numbers_count

internal val Res.plurals.aicc_rooms_group_contragents: PluralStringResource
    get() = CommonMainPlurals0.aicc_rooms_group_contragents
