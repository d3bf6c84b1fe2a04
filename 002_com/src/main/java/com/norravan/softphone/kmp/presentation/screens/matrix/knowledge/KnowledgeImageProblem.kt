package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/** Why an image file was rejected. */
internal enum class KnowledgeImageProblem { UNSUPPORTED_TYPE, TOO_LARGE }
