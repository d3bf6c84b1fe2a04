package com.norravan.softphone.kmp.presentation.screens.voiceClone

import java.io.File

/**
 * يكتب بايتات الصوت إلى ملف مؤقت يُحذف عند الخروج ويعيد مساره المطلق.
 */
fun createTempAudioFile(data: ByteArray, extension: String): String {
    // Pass extension without a leading dot; the dot is added here.
    val file = File.createTempFile("mcn_voice_test_", ".$extension")
    file.writeBytes(data)
    // Removed only when the JVM exits normally.
    file.deleteOnExit()
    return file.absolutePath
}
