package com.norravan.softphone.core.model.aicc.email

/**
 * 받은편지함 상세의 보기 판단.
 */
object AiccEmailViewing {

    /** 사람이 읽는 `이름 <주소>` 형태. 이름이 없으면 주소만 쓴다. */
    fun addressLabel(address: AiccEmailAddress): String = buildString {
        val name = address.name
        // An empty name counts the same as a missing one, so the label falls back to the bare
        // address.
        if (!name.isNullOrEmpty()) {
            append(name).append(" <").append(address.address).append('>')
        } else {
            append(address.address)
        }
    }

    /** 목록/헤더에 적는 형태 — 쉼표로 잇는다. */
    fun listLabel(list: List<AiccEmailAddress>): String =
        list.joinToString(", ", transform = ::addressLabel)

    /** 본문 HTML이 참조하는 인라인 첨부 id(중복 없이). */
    fun inlineAttachmentIds(html: String): List<String> =
        cidSource.findAll(html).map { it.groupValues[2] }.distinct().toList()

    // 인라인으로 마킹됐고 본문이 실제로 참조하는 것만 뺀다.
    // 참조 없이 마킹만 된 첨부는 파일로 보여야 한다.
    fun listedAttachments(view: AiccEmailView): List<AiccEmailAttachmentView> =
        view.attachments.filterNot { it.inline && view.html.contains("cid:${it.id}") }

    /** 다른 세션 메일의 세션 참조 — 현재 세션이거나 비어 있으면 null. */
    fun otherSession(item: AiccEmailThreadItem, interactionId: String?): String? {
        // An empty session id is treated as missing, so it never shows up as a different session.
        val theirs = item.interactionId?.takeIf { it.isNotEmpty() }
        // A null or matching id gives null, even when interactionId is itself null.
        return theirs.takeIf { it != interactionId }
    }

    // `<img ... src="cid:...">`의 cid 값을 2번 그룹으로 잡는다.
    private val cidSource: Regex =
        Regex("(<img\\b[^>]*?\\ssrc=\")cid:([^\"]+)(\")", RegexOption.IGNORE_CASE)
}
