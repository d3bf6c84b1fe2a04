/*
 * Declares the catalogue of fallback switches, each pairing a lowercase key with an
 * operator-facing Russian title and summary, a flag for whether a change needs a restart, and a
 * scope for where it applies. Remote override names are derived from the key rather than stored,
 * so the key is the single identity of a switch. The companion lookups scan entries in declaration
 * order and return null when nothing matches. Entries hold no mutable state, and every entry
 * reports defaultEnabled as true.
 */
package com.norravan.softphone.core.safety

/**
 * Fallback switches for newer behaviours.
 *
 * - Default ON means "use the newer behaviour"; turning a switch OFF returns the behaviour
 *   that was used before it.
 * - Each entry describes the change in operator language: what changes, and what turning it off
 *   gives back.
 * - Remote overrides are looked up by [remoteKey] (`SAFETY_*`).
 */
enum class SafetySwitch(
    val key: String,
    val title: String,
    val summary: String,
    /** True when the switch needs a restart to take effect. */
    val requiresRestart: Boolean,
    /** Where the switch applies. */
    val scope: SafetySwitchScope,
) {
    /**
     * Windows-scoped and marked for restart. Its summary notes that incoming-call notifications
     * keep their own PowerShell either way, so only other notifications change. Its remoteKey
     * works out to "SAFETY_WINDOWS_TOAST_HOST".
     */
    WINDOWS_TOAST_HOST(
        key = "windows_toast_host",
        title = "Резидентный хост уведомлений Windows",
        summary =
            "Один фоновый PowerShell показывает и убирает уведомления, кроме входящих звонков " +
                "(у них всегда свой PowerShell). Выключено — как раньше: отдельный PowerShell на каждое " +
                "уведомление. Нажатие в обоих случаях — через протокол приложения.",
        requiresRestart = true,
        scope = SafetySwitchScope.WINDOWS,
    ),
    /**
     * One of three notifier switches, each scoped to its own platform. Like the Windows one, it
     * requires a restart; off falls back to notify-send.
     */
    LINUX_DBUS_NOTIFIER(
        key = "linux_dbus_notifier",
        title = "Уведомления Linux через D-Bus",
        summary =
            "Приложение само говорит с сервером уведомлений. " +
                "Выключено — как раньше: через notify-send.",
        requiresRestart = true,
        scope = SafetySwitchScope.LINUX,
    ),
    /**
     * Unlike the Windows and Linux notifier switches, this one is marked as taking effect without
     * a restart. Off returns to osascript, with notifications shown under the script editor's
     * name.
     */
    MAC_APP_NOTIFIER(
        key = "mac_app_notifier",
        title = "Уведомления macOS от имени приложения",
        summary =
            "Уведомление публикует само приложение, нажатие открывает чат. " +
                "Выключено — как раньше: через osascript, от имени «Редактора скриптов».",
        requiresRestart = false,
        scope = SafetySwitchScope.MAC,
    ),
    /**
     * DESKTOP scope rather than a single platform. On, messages from one chat merge into one
     * notification under a per-minute limit; off shows each one at once.
     */
    NOTIFICATION_BURST_LIMIT(
        key = "notification_burst_limit",
        title = "Антиспам уведомлений",
        summary =
            "Серия сообщений одного чата собирается в одно уведомление, есть лимит в минуту. " +
                "Выключено — каждое уведомление показывается сразу.",
        requiresRestart = false,
        scope = SafetySwitchScope.DESKTOP,
    ),
    /**
     * ALL scope. With the switch off, an expired session is only reported and the account stays
     * signed in instead of returning to the login screen.
     */
    SESSION_EXPIRY_LOGOUT(
        key = "session_expiry_logout",
        title = "Выход при истёкшей сессии",
        summary =
            "Если сервер отклонил сессию, приложение возвращает на экран входа. " +
                "Выключено — только сообщает, что сессия истекла, и не выходит из аккаунта.",
        requiresRestart = false,
        scope = SafetySwitchScope.ALL,
    ),
    /**
     * ALL scope and no restart. Off shows every section regardless of role or client products.
     */
    CLIENT_ACCESS_FILTER(
        key = "client_access_filter",
        title = "Доступ по ролям и продуктам",
        summary =
            "ЛК и разделы скрывают то, что роль или продукты клиента не разрешают. " +
                "Выключено — всё видно, как раньше.",
        requiresRestart = false,
        scope = SafetySwitchScope.ALL,
    ),
    /**
     * This and the next two Matrix switches are all ROOMS-scoped and all require a restart. Off
     * restarts sync only once it has stopped, not when it hangs.
     */
    MATRIX_SYNC_WATCHDOG(
        key = "matrix_sync_watchdog",
        title = "Сторож синхронизации чатов",
        summary =
            "Перезапускает зависшую синхронизацию Matrix (после сна, смены сети) и при " +
                "необходимости пересоздаёт клиент. Выключено — как раньше: перезапуск, только " +
                "когда синхронизация остановилась.",
        requiresRestart = true,
        scope = SafetySwitchScope.ROOMS,
    ),
    MATRIX_SOFT_LOGOUT(
        key = "matrix_soft_logout",
        title = "Сохранять кэш чатов при отзыве токена",
        summary =
            "Когда сервер отзывает токен Matrix, кэш комнат остаётся. " +
                "Выключено — как раньше: кэш стирается и следующий вход заново загружает все комнаты.",
        requiresRestart = true,
        scope = SafetySwitchScope.ROOMS,
    ),
    MATRIX_SAVED_SINCE(
        key = "matrix_saved_since",
        title = "Продолжать синхронизацию чатов после перезапуска",
        summary =
            "Точка синхронизации сохраняется на диске. " +
                "Выключено — как раньше: полная начальная синхронизация при каждом входе.",
        requiresRestart = true,
        scope = SafetySwitchScope.ROOMS,
    ),
    /**
     * Both SIP switches use ALL scope and require a restart. Off leaves REGISTER and authorization
     * replies unlimited per account.
     */
    SIP_REGISTER_PACER(
        key = "sip_register_pacer",
        title = "Ограничение частоты REGISTER",
        summary =
            "Лимит REGISTER на аккаунт и ответов на запросы авторизации. " +
                "Выключено — как раньше, без ограничения.",
        requiresRestart = true,
        scope = SafetySwitchScope.ALL,
    ),
    /**
     * On, only accounts the app enabled in this run are registered. Off restores every account
     * marked in the database.
     */
    SIP_REQUESTED_ACCOUNTS(
        key = "sip_requested_accounts",
        title = "Регистрировать только запрошенные аккаунты",
        summary =
            "Телефония регистрирует только аккаунты, которые приложение включило в этом запуске. " +
                "Выключено — как раньше: восстанавливает из базы все аккаунты, которые там отмечены.",
        requiresRestart = true,
        scope = SafetySwitchScope.ALL,
    ),
    /**
     * This and CONFERENCE_KEEP_AUDIO are DESKTOP-scoped and restart-bound. Off creates the audio
     * engine at app start instead of per call.
     */
    CALL_MEDIA_ON_DEMAND(
        key = "call_media_on_demand",
        title = "Аудио по требованию",
        summary =
            "Звуковой движок звонков создаётся при каждом звонке и освобождается после последнего. " +
                "Выключено — как раньше: создаётся при запуске приложения.",
        requiresRestart = true,
        scope = SafetySwitchScope.DESKTOP,
    ),
    /**
     * Off recreates audio on each reconnect attempt; the summary stresses that the attempts
     * themselves remain either way.
     */
    CONFERENCE_KEEP_AUDIO(
        key = "conference_keep_audio",
        title = "Переподключение конференции без пересоздания звука",
        summary =
            "При переподключении к конференции звуковой модуль сохраняется между попытками. " +
                "Выключено — как раньше: звук создаётся заново при каждой попытке, сами попытки остаются.",
        requiresRestart = true,
        scope = SafetySwitchScope.DESKTOP,
    ),
    /**
     * The BackOffice switches take effect without restart and are ROOMS-scoped. Off makes order
     * and folders read-only.
     */
    BACKOFFICE_TREE_EDITING(
        key = "backoffice_tree_editing",
        title = "Изменение дерева BackOffice",
        summary =
            "Перемещение комнат и папок, создание и изменение папок. " +
                "Выключено — порядок и папки только для чтения.",
        requiresRestart = false,
        scope = SafetySwitchScope.ROOMS,
    ),
    BACKOFFICE_TREE_REFRESH(
        key = "backoffice_tree_refresh",
        title = "Автообновление дерева BackOffice",
        summary =
            "Дерево перечитывается раз в несколько минут, при возврате в окно и при новых комнатах. " +
                "Выключено — только при входе и по кнопке «Обновить».",
        requiresRestart = false,
        scope = SafetySwitchScope.ROOMS,
    ),
    BACKOFFICE_ROOM_SPLIT(
        key = "backoffice_room_split",
        title = "Две комнаты рядом",
        summary =
            "Двойной щелчок по комнате в дереве открывает её справа от основной, сверху вкладки " +
                "открытых комнат. Выключено — как раньше: одна комната.",
        requiresRestart = false,
        scope = SafetySwitchScope.ROOMS,
    ),
    /**
     * Only ordinary messages in open rooms without their own mode are affected. Mentions, replies
     * and direct chats behave the same whichever way it is set.
     */
    SERVER_ROOM_SILENCE(
        key = "server_room_silence",
        title = "Тишина комнат с сервера",
        summary =
            "Об обычных сообщениях открытых комнат без своего режима уведомляет сервер уведомлений, " +
                "как в веб-консоли: комната, заглушённая в BackOffice, молчит и здесь. Упоминания, " +
                "ответы и личные чаты не меняются. Выключено — как раньше: о каждом сообщении " +
                "уведомляет синхронизация чатов.",
        requiresRestart = false,
        scope = SafetySwitchScope.ROOMS,
    ),
    KNOWLEDGE_WINDOW(
        key = "knowledge_window",
        title = "Знания в отдельном окне",
        summary =
            "Кнопка в шапке «Знаний» открывает их или открытый документ в отдельном окне. " +
                "Выключено — кнопки нет, «Знания» только в панели комнаты.",
        requiresRestart = false,
        scope = SafetySwitchScope.DESKTOP,
    ),
    AICC_FORMAT_BAR(
        key = "aicc_format_bar",
        title = "Панель форматирования в ответе",
        summary =
            "Панель Markdown над выделенным текстом, Ctrl/⌘+B, I, E и своя прокрутка поля. " +
                "Выключено — прежнее поле без панели.",
        requiresRestart = false,
        scope = SafetySwitchScope.CONTACT_CENTER,
    ),
    /**
     * Its summary describes only the off state, in which contact-center messages render as plain
     * text.
     */
    AICC_MARKDOWN(
        key = "aicc_markdown",
        title = "Markdown в сообщениях контакт-центра",
        summary =
            "Выключено — сообщения контакт-центра показываются обычным текстом.",
        requiresRestart = false,
        scope = SafetySwitchScope.CONTACT_CENTER,
    ),
    /**
     * On, polling stays as an infrequent backup alongside WebSocket events; off relies on polling
     * alone.
     */
    AICC_REALTIME(
        key = "aicc_realtime",
        title = "Контакт-центр в реальном времени",
        summary =
            "События контакт-центра приходят по WebSocket и сразу обновляют очередь, комнату, теги и заходы; " +
                "опрос остаётся редкой страховкой. Выключено — как раньше: только опрос.",
        requiresRestart = false,
        scope = SafetySwitchScope.CONTACT_CENTER,
    ),
    /**
     * Last entry; the semicolon ends the constant list before the members. Off hides the read-only
     * monitoring tab entirely.
     */
    AICC_MONITORING(
        key = "aicc_monitoring",
        title = "Мониторинг контакт-центра",
        summary =
            "Вкладка «Мониторинг»: разделы, сотрудники и очереди ВАТС, только чтение. Выключено — вкладки нет.",
        requiresRestart = false,
        scope = SafetySwitchScope.CONTACT_CENTER,
    );

    /** Default state for a user who has never touched the switch. All switches default ON. */
    val defaultEnabled: Boolean get() = true

    /** Key for a remote override: [REMOTE_PREFIX] followed by the upper-cased [key]. */
    val remoteKey: String get() = REMOTE_PREFIX + key.uppercase()

    companion object {
        // Prepended to the upper-cased key to build remoteKey, so changing it renames every remote
        // override at once.
        const val REMOTE_PREFIX = "SAFETY_"

        // Exact, case-sensitive match on the lowercase key: "windows_toast_host" returns
        // WINDOWS_TOAST_HOST, while "WINDOWS_TOAST_HOST" returns null. The keys listed here are
        // distinct, so at most one entry can match.
        fun byKey(key: String): SafetySwitch? = entries.firstOrNull { it.key == key }

        // Recomputes remoteKey for each entry in turn and compares exactly, so
        // "SAFETY_MATRIX_SAVED_SINCE" finds MATRIX_SAVED_SINCE, but "safety_matrix_saved_since"
        // yields null. Because these keys use only lowercase letters and underscores, distinct
        // keys give distinct remote keys.
        fun byRemoteKey(remoteKey: String): SafetySwitch? =
            entries.firstOrNull { it.remoteKey == remoteKey }
    }
}
