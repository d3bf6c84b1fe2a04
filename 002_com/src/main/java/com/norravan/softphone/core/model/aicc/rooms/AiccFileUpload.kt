package com.norravan.softphone.core.model.aicc.rooms

/** 업로드할 파일 1건 — 파일명, MIME 타입, bytes. equals/hashCode 는 bytes 내용 기준. */
data class AiccFileUpload(
    val fileName: String,
    val mimeType: String,
    val bytes: ByteArray,
) {
    /**
     * Arrays compare by reference by default; bytes compare by content here, and hashCode mirrors
     * that.
     */
    override fun equals(other: Any?) = other is AiccFileUpload &&
        fileName == other.fileName && mimeType == other.mimeType &&
        bytes.contentEquals(other.bytes)
    override fun hashCode() =
        (fileName.hashCode() * 31 + mimeType.hashCode()) * 31 + bytes.contentHashCode()
}
