package com.norravan.softphone.kmp.presentation.screens.matrix.agents

/** Whole-list load state. */
enum class AgentsLoad { LOADING, READY, FAILED }
