package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

/** The kind of successful tag mutation. */
enum class AiccTagsToastKind { CREATED, UPDATED, DELETED }
