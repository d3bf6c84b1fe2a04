/*
 * Immutable record of a package name, an integer version code and a Source.
 */
package com.norravan.softphone.core.model.lk

data class BuildInfo(
    val packageName: String,
    val versionCode: Int,
    val source: Source,
)
