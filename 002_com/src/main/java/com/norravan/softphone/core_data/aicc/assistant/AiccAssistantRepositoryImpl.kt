package com.norravan.softphone.core_data.aicc.assistant

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.assistant.AiccAgentRef
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAnswer
import com.norravan.softphone.core.model.aicc.assistant.AiccAskAudience
import com.norravan.softphone.core.model.aicc.assistant.AiccAskTarget
import com.norravan.softphone.core.model.aicc.assistant.AiccLateAnswer
import com.norravan.softphone.core.model.aicc.assistant.AiccSessionAgents
import com.norravan.softphone.core.model.aicc.assistant.askTransient
import com.norravan.softphone.core.repository.AiccAssistantRepository
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.core_data.aicc.rooms.decode
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

/**
 * Repositorio das chamadas de IA, por cima de [AiccAssistantApi]: decodifica as respostas e
 * traduz os payloads que precisam de mais que desembrulhar o `data` para o modelo de dominio.
 *
 * A politica em duas fases da pergunta vive aqui, no repositorio, nao no cliente HTTP:
 *  1. **Resposta na requisicao** ([AiccAssistantApi.ask]) e o caminho feliz.
 *  2. **Resposta tardia** ([lateAnswer], so se a primeira tentativa falhou de forma transitoria):
 *     sonda a resposta pelo mesmo id de pergunta ate o prazo esgotar.
 */
class AiccAssistantRepositoryImpl(
        private val api: AiccAssistantApi,
        private val json: Json,
        private val clock: () -> Long = ::currentTimeMillis,
        private val sleep: suspend (Long) -> Unit = { delay(it) },
        private val newAskId: () -> String = ::aiccAskId,
) : AiccAssistantRepository {

        override suspend fun sessionAgents(sessionId: String): AiccResult<AiccSessionAgents> =
                api.sessionAgents(sessionId).decode(json, AiccSessionAgents.serializer())

        override suspend fun ask(
                sessionId: String,
                target: AiccAskTarget,
                question: String,
                audience: AiccAskAudience,
        ): AiccResult<AiccAskAnswer> {
                // The clock is read before the join, so the 90 s window also covers joining and
                // the first request. With started = 10_000 the polling stops once the clock
                // reaches 100_000.
                val started = clock()

                // Um agente que ainda nao entrou na sala e adicionado aos operadores antes da pergunta.
                if (!target.joined) {
                        val joined = api.joinAgent(sessionId, target.ref, "operators")
                        // A failed join is returned as is, and the question is never sent.
                        if (joined is AiccResult.Failure) return joined
                }

                // Um unico id de pergunta atravessa a tentativa e a resposta tardia, e e por ele que a
                // resposta de uma pergunta cuja requisicao caiu ainda pode ser recuperada.
                val askId = newAskId()
                val first = api.ask(sessionId, target.ref, question, askId, audience).decode(json, AiccAskAnswerDto.serializer())
                val transient =
                        when (first) {
                                is AiccResult.Success -> return AiccResult.Success(first.httpCode, first.value.toDomain(askId))
                                is AiccResult.Failure -> first
                        }
                if (!askTransient(transient.failure)) return transient

                // A requisicao caiu, mas a pergunta pode ter entrado: espera ate 90 s contados do
                // inicio por uma resposta tardia que substitua a falha.
                val recovered = lateAnswer(sessionId, target.ref, askId, started + 90_000L)
                // A late answer keeps the audience the caller asked for, because the poll result
                // carries none.
                return when (recovered) {
                        is Late.Answer ->
                                AiccResult.Success(
                                        recovered.httpCode,
                                        AiccAskAnswer(
                                                askId = askId,
                                                answer = recovered.answer,
                                                audience = audience,
                                                delivered = recovered.delivered,
                                        ),
                                )
                        // Uma recusa tardia e a resposta definitiva e substitui a falha transitoria.
                        is Late.Refused -> recovered.failure
                        // Nenhuma resposta chegou na janela: mantem a falha transitoria original para o
                        // operador tentar de novo.
                        Late.None -> transient
                }
        }

        // A missing delivered flag is read as false.
        override suspend fun answer(sessionId: String, agent: String, askId: String): AiccResult<AiccLateAnswer> =
                when (val decoded = api.answer(sessionId, agent, askId).decode(json, AiccAskAnswerDto.serializer())) {
                        is AiccResult.Success ->
                                AiccResult.Success(
                                        decoded.httpCode,
                                        AiccLateAnswer(answer = decoded.value.answer, delivered = decoded.value.delivered == true),
                                )
                        is AiccResult.Failure -> decoded
                }

        override suspend fun agentNames(): Map<String, String> = coroutineScope {
                // The three requests run at the same time. A failed list only adds no names, and
                // the map is still returned.
                val ai = async { api.aiAgents().decode(json, AiccAgentListDto.serializer()) }
                val external = async { api.externalAgents().decode(json, AiccAgentListDto.serializer()) }
                val fallback = async { defaultAgent() }
                val names = LinkedHashMap<String, String>()
                // The AI list is merged before the external one, so for a repeated ref the
                // external name wins.
                for (result in listOf(ai.await(), external.await())) {
                        (result as? AiccResult.Success)
                                ?.value
                                ?.agents
                                .orEmpty()
                                .filter { it.ref.isNotEmpty() && it.name.isNotEmpty() }
                                .forEach { names.put(it.ref, it.name) }
                }
                // O agente padrao entra por ultimo, entao o nome dele prevalece sobre o das listas.
                (fallback.await() as? AiccResult.Success)?.value?.let { names.put(it.ref, it.name) }
                names
        }

        override suspend fun defaultAgent(): AiccResult<AiccAgentRef?> =
                when (val decoded = api.defaultAgent().decode(json, AiccDefaultAgentDto.serializer())) {
                        is AiccResult.Success -> {
                                val agent = decoded.value.agent
                                AiccResult.Success(
                                        decoded.httpCode,
                                        when {
                                                // An agent with an empty ref or name is reported as
                                                // a success with no default agent, not as a failure.
                                                agent == null || agent.ref.isEmpty() || agent.name.isEmpty() -> null
                                                else -> AiccAgentRef(agent.ref, agent.name)
                                        },
                                )
                        }
                        is AiccResult.Failure -> decoded
                }

        // Polling result: an answer, a definitive refusal, or nothing within the window.
        private sealed interface Late {
                class Answer(val httpCode: Int, val answer: String, val delivered: Boolean) : Late

                /** Uma recusa tardia definitiva, que substitui a falha transitoria. */
                class Refused(val failure: AiccResult.Failure) : Late

                data object None : Late
        }

        /**
         * Sonda [answer] a cada 2 s ate obter uma resposta nao vazia para [askId], uma recusa
         * definitiva, um 404 ou o [deadline] esgotar.
         */
        private suspend fun lateAnswer(sessionId: String, agent: String, askId: String, deadline: Long): Late {
                // The deadline is checked only before each sleep, so the last poll can land up to
                // 2 s after it. At 89_999 of a 90_000 deadline it still sleeps and polls once more
                // at about 92_000.
                while (clock() < deadline) {
                        // The sleep comes before the first read, so the first poll happens 2 s
                        // after the failed request.
                        sleep(2_000L)
                        when (val read = answer(sessionId, agent, askId)) {
                                is AiccResult.Success -> {
                                        val text = read.value.answer
                                        // A success with a null or empty answer means it is not
                                        // ready yet, and polling goes on.
                                        if (!text.isNullOrEmpty()) {
                                                return Late.Answer(read.httpCode, text, read.value.delivered)
                                        }
                                }
                                is AiccResult.Failure -> {
                                        // Um 404 quer dizer que nao ha resposta para esta pergunta: para de sondar.
                                        if (read.failure.httpCode != NOT_FOUND) {
                                                // Transitoria: tenta de novo; qualquer outra falha e definitiva.
                                                if (askTransient(read.failure)) continue
                                                return Late.Refused(read)
                                        }
                                        // A 404 ends the polling with None, so the caller keeps
                                        // its original transient failure rather than the 404.
                                        return Late.None
                                }
                        }
                }
                return Late.None
        }

        // The server's askId wins only when it is non-empty. An unknown or missing audience falls
        // back to OPERATORS.
        private fun AiccAskAnswerDto.toDomain(sentAskId: String): AiccAskAnswer =
                AiccAskAnswer(
                        askId = askId?.takeIf { it.isNotEmpty() } ?: sentAskId,
                        answer = answer.orEmpty(),
                        audience = AiccAskAudience.of(audience) ?: AiccAskAudience.OPERATORS,
                        delivered = delivered,
                )

        private companion object {
                const val NOT_FOUND = 404
        }
}
