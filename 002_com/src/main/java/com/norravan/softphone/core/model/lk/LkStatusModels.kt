/*
 * Builds a `BuildInfo` from a fixed package id and number, with its source derived from `nodeEnv`
 * (default `MCN_GOOGLE_PLAY`) and the platform name.
 */
package com.norravan.softphone.core.model.lk

fun defaultBuildInfo(
    platformName: String,
    nodeEnv: NodeEnv = NodeEnv.MCN_GOOGLE_PLAY,
): BuildInfo = BuildInfo(
    "com.norravan.softphone",
    30_000,
    nodeEnv.toSource(platformName),
)
