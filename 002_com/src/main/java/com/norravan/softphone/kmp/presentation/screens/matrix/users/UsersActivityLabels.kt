package com.norravan.softphone.kmp.presentation.screens.matrix.users

/** Textos ya resueltos para el timeline de actividad. */
class UsersActivityLabels(
    val read: String,
    val sent: String,
    val mentioned: String,
    val overdue: String,
    val answer: String,
    val closedRoom: String,
    val mentionedBy: String,
    val markReads: String,
    val segmentPeriod: String,
    val sourceWsReconnect: String,
)
