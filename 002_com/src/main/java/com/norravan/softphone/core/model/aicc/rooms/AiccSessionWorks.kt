package com.norravan.softphone.core.model.aicc.rooms

// ============================================================
//  Хелперы поля «Взял в работу» на треде (читает AiccRoomThread.work).
//
//  • [workButton] — primary-кнопка: email — «Мои» / «Взять»; chat — «Вернуть» / «Взять».
//  • [noReplyButton] — кнопка «Закрыть без ответа» (только email).
//  • [canReplyEmail] — можно ли отвечать на email: держатель сессии ИЛИ взявший в работу.
// ============================================================

object AiccSessionWorks {

    /** «Взял в работу» треда: inWork и кто взял; null, если треда или work нет. */
    fun workOf(th: AiccRoomThread?): AiccWorkView? {
        // A missing thread and a thread without work both return null.
        th ?: return null
        th.work?.let { return AiccWorkView(it.inWork, it.by) }
        return null
    }

    fun workButton(th: AiccRoomThread, me: String?): AiccWorkButton? {
        val w = th.work ?: return null
        // A closed call thread that nobody holds in work gets no button at all.
        if (!th.isOpen && !w.inWork && AiccSessionMissed.isCall(th)) return null
        if (AiccSessionMissed.isEmail(th)) {
            // Only the user holding it in work sees Mine; a null me never matches.
            val mine = w.inWork && me != null && w.by?.userId == me
            return if (mine) AiccWorkButton(AiccWorkLabel.MINE, true, true, true)
            else AiccWorkButton(AiccWorkLabel.TAKE, false, false, true)
        }
        // не email: в работе → «Вернуть», иначе «Взять»
        return if (w.inWork)
            AiccWorkButton(AiccWorkLabel.RETURN, true, false, false)
        else AiccWorkButton(AiccWorkLabel.TAKE, false, false, true)
    }

    fun noReplyButton(th: AiccRoomThread, me: String?): AiccNoReplyButton? {
        if (!AiccSessionMissed.isEmail(th)) return null   // только email
        val w = th.work
        val voice = if (w != null && w.inWork) w.by else null
        // A closed email thread keeps the button only while someone holds it in work.
        if (!th.isOpen && voice == null) return null
        // в работе у другого ⇒ disabled + кто взял; иначе активна без имени
        if (voice != null && voice.userId != me) return AiccNoReplyButton(true, voice)
        return AiccNoReplyButton(false, null)
    }

    /** Можно ли отвечать на email: держатель сессии ИЛИ взявший в работу. */
    fun canReplyEmail(th: AiccRoomThread, me: String?): Boolean {
        if (me == null) return false
        // The session holder may reply even if another user took the thread in work.
        if (AiccSessionMissed.sessionHolder(th) == me) return true
        val w = th.work ?: return false
        if (!w.inWork) return false
        return w.by?.userId == me
    }
}
