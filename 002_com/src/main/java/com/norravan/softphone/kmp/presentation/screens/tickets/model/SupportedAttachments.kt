/*
 * Lists the attachment types that are accepted, each with its MIME type and file extension.
 */
package com.norravan.softphone.kmp.presentation.screens.tickets.model

enum class SupportedAttachments(val mimeType: String,val extension:String){
    PNG("image/png",".png"),
    JPEG("image/jpeg",".jpg"),
    GIF("image/gif",".gif"),
    TXT("text/plain",".txt"),
    HTML("text/html",".html"),
    MP4("video/mp4",".mp4"),
    MPEG("video/mpeg",".mpeg"),
    MP3("audio/mpeg",".mp3"),
    WAV("audio/wav",".wav"),
    EML("message/rfc822",".eml"),
    PDF("application/pdf",".pdf"),
    PCAP("application/vnd.tcpdump.pcap",".pcap");

    companion object{
        /**
         * Returns the first entry whose MIME type matches exactly and case-sensitively, or null if
         * none does; for example "image/jpeg" gives JPEG, while "image/jpg" gives null.
         */
        fun fromMimeType(mimeType: String):SupportedAttachments?{
             return SupportedAttachments.entries.firstOrNull{it.mimeType == mimeType}
        }
    }
}
