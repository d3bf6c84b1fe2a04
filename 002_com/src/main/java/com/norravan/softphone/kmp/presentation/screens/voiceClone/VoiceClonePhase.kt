package com.norravan.softphone.kmp.presentation.screens.voiceClone

/** مراحل التسجيل/الرفع. */
enum class VoiceClonePhase { IDLE, RECORDING, PREVIEW, UPLOADING, SUCCESS, REINFORCING }
