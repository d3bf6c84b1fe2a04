package com.norravan.softphone.kmp.desktop

/** Initial frame for the main window. */
data class WindowPlacementPlan(val x: Int?, val y: Int?, val width: Int, val height: Int)
