package com.norravan.softphone.core.model.aicc.rooms

/**
 * Правила экрана «Контакты» AICC.
 */
object AiccClientContacts {
  /** Минимум цифр, с которого номер годен для набора ([dialable]). */
  const val DIAL_MIN_DIGITS = 3

  /** Порог числа номеров для [resellerCandidate]. */
  const val RESELLER_CANDIDATE_NUMBERS = 50

  /** Канал контакта — e-mail. */
  const val CHANNEL_EMAIL = "email"

  /** Канал контакта — телефон. */
  const val CHANNEL_PHONE = "phone"

  // Идентификатор персоны вида «lk-user:{N}».
  private val lkUser = Regex("""^lk-user:(\d+)$""")

  //
  // Пользователи ЛК.
  //

  /** Номер пользователя ЛК из идентификатора персоны или `null`. */
  fun lkUserOf(personId: String): String? = lkUser.find(personId)?.groupValues?.get(1)

  /**
   * Кто стоит за группой: персона с именем, персона без имени, организация (`kind:"nobody"`)
   * или неизвестно.
   */
  fun whoOf(group: AiccContactGroup): AiccContactWho = when (group.kind) {
    "person" -> group.person?.name?.let(AiccContactWho::Person) ?: AiccContactWho.NoName
    "nobody" -> AiccContactWho.Organization
    else -> AiccContactWho.Unknown
  }

  /**
   * Ступень карточки персоны: без имени — [AiccContactStep.ANONYMOUS], с ролями —
   * [AiccContactStep.MORE], иначе [AiccContactStep.NAMED]. Для прочих групп — `null`.
   */
  fun stepOf(group: AiccContactGroup): AiccContactStep? {
    if (group.kind != "person") return null
    val name = group.person?.name
    // An empty name counts as no name here, the same as a missing one.
    if (name.isNullOrEmpty()) return AiccContactStep.ANONYMOUS
    return if (group.roles.isNotEmpty()) AiccContactStep.MORE else AiccContactStep.NAMED
  }

  //
  // Телефоны.
  //

  /** Первый непустой добавочный среди источников контакта. */
  fun extensionOf(contact: AiccClientContact): String? =
    contact.sources.firstOrNull { !it.extension.isNullOrEmpty() }?.extension

  /**
   * Действие на кнопке контакта (или `null`, если действия нет).
   *
   * Действие есть только у открытого контакта ([AiccClientContact.open]) с непустым значением;
   * какое именно — решает канал.
   */
  fun actionOf(contact: AiccClientContact): AiccContactAction? = when {
    // A blank value gives no action, even on an open contact.
    !contact.open || contact.value.isNullOrBlank() -> null
    contact.channel == CHANNEL_EMAIL -> AiccContactAction.EMAIL
    contact.channel == CHANNEL_PHONE -> AiccContactAction.CALL
    else -> null
  }

  /** Общее число контактов во всех группах. */
  fun contactsCount(groups: List<AiccContactGroup>): Int = groups.sumOf { it.contacts.size }

  /**
   * Кандидат в реселлеры: поле `reseller` не пришло, а номеров не меньше
   * [RESELLER_CANDIDATE_NUMBERS].
   */
  fun resellerCandidate(page: AiccContactsPage): Boolean =
    page.reseller == null && (page.numbers ?: 0) >= RESELLER_CANDIDATE_NUMBERS

  /** Срок для карточки: `47.1`→`"47.1"`, `47.0`→`"47"`. */
  fun validityText(validity: Double): String {
    // NaN and infinities fail the remainder check and are printed with toString, so toLong never
    // sees them.
    val whole = validity.isFinite() && validity % 1.0 == 0.0
    return if (whole) validity.toLong().toString() else validity.toString()
  }

  //
  // Диалпад.
  //

  /**
   * Цифры номера для набора с диалпада или `null`, если их меньше [DIAL_MIN_DIGITS].
   */
  fun dialable(value: String?): String? {
    // A null value yields null. "+7 (911)" gives "7911".
    val digits = (value ?: "").filter { it in '0'..'9' }
    return digits.takeIf { it.length >= DIAL_MIN_DIGITS }
  }

  //
  // Поиск.
  //

  /** Нормализация для поиска: нижний регистр, «ё» → «е». */
  fun fold(value: String): String = value.lowercase().replace('ё', 'е')

  /**
   * Распарсить ввод в фильтр. Цифры считаем телефоном, **только если вся строка похожа на номер**.
   * Пустой ввод — `null`: фильтра нет.
   */
  fun query(input: String): AiccContactQuery? {
    // Whitespace-only input is trimmed to empty and gives no filter.
    val text = fold(input.trim())
    if (text.isEmpty()) return null
    // Digits are taken only when the whole text looks like a number. "ivan 911" gets no digits and
    // is matched as text only, but "+7 (911)" gives "7911".
    val digits = if (numberLike.matches(text)) text.filter { it in '0'..'9' } else ""
    return AiccContactQuery(text, digits.ifEmpty { null })
  }

  // Строка только из цифр, пробелов и знаков `+()-`.
  private val numberLike = Regex("""^[0-9\s+()-]+$""")

  /** Подстрока в любом поле строки **или** цифры в телефонном номере строки. */
  fun matches(contact: AiccClientContact, group: AiccContactGroup, query: AiccContactQuery): Boolean {
    // Null and empty fields are skipped. Each field is folded like the query, so case and "ё"
    // never block a hit.
    val haystack = listOf(contact.value, group.person?.name, extensionOf(contact))
      .plus(contact.sources.map { it.note })
      .any { !it.isNullOrEmpty() && fold(it).contains(query.text) }
    if (haystack) return true
    // The digit match is tried only after every text field has missed, and only against the
    // contact value, not the extension.
    val digits = query.digits ?: return false
    return contact.value?.let { phoneMatches(it, digits) } ?: false
  }

  /**
   * Цифровой запрос ищется в номере, свёрнутом до цифр (`+7 911 111-11-11` → `79111111111`),
   * в любой позиции.
   *
   * Отдельно: запрос, **начинающийся с 8**, совпадает и с номером, который начинается с **7**
   * и дальше теми же цифрами.
   */
  fun phoneMatches(number: String, digits: String): Boolean {
    val folded = number.filter { it in '0'..'9' }
    if (folded.contains(digits)) return true
    if (digits.startsWith('8')) {
      // A query starting with 8 is also tried as 7 plus the same digits, but only as a prefix. For
      // example, "8911" matches "79111111111", while a "7911" in the middle of the number does not
      // count.
      val trunk = "7" + digits.drop(1)
      if (folded.startsWith(trunk)) return true
    }
    return false
  }

  /**
   * Группы только с совпавшими контактами; группы без совпадений выкидываем.
   */
  fun searchGroups(groups: List<AiccContactGroup>, query: AiccContactQuery): List<AiccContactGroup> =
    groups.mapNotNull { group ->
      val hits = group.contacts.filter { matches(it, group, query) }
      // Only the contacts are replaced. Their order is kept, and so are the other group fields.
      if (hits.isEmpty()) null else group.copy(contacts = hits)
    }

  /**
   * Связанные персоны, чьё имя содержит запрос.
   */
  fun searchRelations(relations: List<AiccContactRelation>, query: AiccContactQuery): List<AiccContactRelation> =
    relations.filter { relation ->
      relation.person.name?.let { fold(it).contains(query.text) } ?: false
    }
}
