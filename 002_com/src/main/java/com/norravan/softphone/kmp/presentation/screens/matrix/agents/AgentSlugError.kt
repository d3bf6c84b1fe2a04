package com.norravan.softphone.kmp.presentation.screens.matrix.agents

/** Why a custom slug was rejected inside the create flow. */
enum class AgentSlugError { INVALID, EXISTS }
