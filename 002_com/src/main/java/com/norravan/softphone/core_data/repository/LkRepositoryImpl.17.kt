package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.lk.AccountOption
import com.norravan.softphone.core.model.lk.ContractOption
import com.norravan.softphone.core.model.lk.DetailedBalanceOverview
import com.norravan.softphone.core.model.lk.ledgerRowBelongsToMonth
import com.norravan.softphone.core.repository.LkRepository
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class LkRepositoryImpl : LkRepository {

    private fun parseAuthInfo(payload: JsonElement): ParsedAuthInfo {
        val root = payload.asObject()
        // Failure is raised only when ok is false and there is no result. A missing ok defaults to
        // true, so a payload without it is parsed.
        if (root.bool("ok", true).not() && root["result"] == null) {
            throw IllegalStateException(root.string("error") ?: "Ошибка auth info")
        }
        // Accepts both a wrapped and a bare payload: the result object is used unless it is empty,
        // in which case the root itself is read.
        val source = root["result"].asObject().ifEmpty { root }
        val currentAccount = source["currentAccount"].asObject()
        val currentContract = source["currentContract"].asObject()
        val contragent = currentContract["contragent"].asObject()
        val roles = source["userRolesInContract"]
            .asObject()["core"]
            .asArray()
            .mapNotNull { it.stringOrNull() }
        // A string balance or credit is kept exactly as sent. Only numeric values go through money
        // or money0 formatting.
        return ParsedAuthInfo(
            accountNumber = currentAccount.int("accountId", 0),
            contractId = currentContract.int("contractId", 0),
            currency = currentAccount.string("currency") ?: "RUB",
            balance = currentAccount.string("balance") ?: money(currentAccount.double("balance", 0.0)),
            credit = currentAccount.string("credit") ?: money0(currentAccount.double("credit", 0.0)),
            organization = contragent.string("shortName") ?: "",
            // Roles may come as names or as numeric codes
            isOwner = roles.any { it.trim().equals("owner", ignoreCase = true) || it.trim() == "31" },
            isAdmin = roles.any {
                // Owner roles also count as admin, so every owner is an admin as well.
                when (it.trim().lowercase()) {
                    "admin", "owner", "20", "31" -> true
                    else -> false
                }
            },
            is2faEnabled = source.bool("is2Fa", false)
                || source.bool("is2FA", false)
                || source.bool("twoFa", false)
                || source["twoFa"].asObject().bool("active", false),
        )
    }

    private fun parseUserInfo(payload: JsonElement): ParsedUserInfo {
        val source = payload.asObject().let { root ->
            root["result"].asObject().ifEmpty { root }
        }
        return ParsedUserInfo(
            email = source.string("email") ?: "",
            fullName = source.string("full_name") ?: "",
            isVerified = source.bool("is_verified", false),
        )
    }

    private fun parseContracts(payload: JsonElement, activeAccountId: Int): List<ContractOption> {
        val items = payload.asDataArray()
        // A list response is used as is. A single object that holds contracts is wrapped into a
        // one-element array. Anything else yields no contracts.
        val contractSource = if (items.isEmpty()) {
            val single = payload.asObject()
            if (single["contracts"] != null) JsonArray(listOf(single)) else JsonArray(emptyList())
        } else {
            items
        }
        return contractSource.flatMap { item ->
            item.asObject()["contracts"].asArray().mapNotNull { rawContract ->
                val contract = rawContract.asObject()
                // A contract whose id is missing gets -1 and is dropped, as are negative ids. Id 0
                // is kept.
                val contractId = contract.int("id", -1)
                if (contractId < 0) return@mapNotNull null
                ContractOption(
                    contractId = contractId,
                    accounts = contract["accounts"].asArray()
                        .mapNotNull { raw ->
                            val account = raw.asObject()
                            // Accounts follow the same rule. Every account whose number equals
                            // activeAccountId is marked active.
                            val accountNumber = account.int("number", -1)
                            if (accountNumber < 0) return@mapNotNull null
                            AccountOption(
                                accountNumber = accountNumber,
                                balance = account.string("balance") ?: money(account.double("balance", 0.0)),
                                credit = account.string("credit") ?: money0(account.double("credit", 0.0)),
                                currency = account.string("currency") ?: "RUB",
                                isActive = accountNumber == activeAccountId,
                            )
                        },
                )
            }
        }
    }

    private fun parseDetailedBalance(
        statementPayload: JsonElement,
        currentPayload: JsonElement,
        month: LocalDate,
    ): DetailedBalanceOverview {
        val current = currentPayload.asObject().let { root ->
            root["result"].asObject().ifEmpty { root }
        }
        // Only payment and creditnote rows dated in the requested month count. A missing type
        // becomes an empty string, so such rows are excluded.
        val payments = statementPayload.asDataArray()
            .map { it.asObject() }
            .filter { row ->
                (row.string("type") ?: "") in setOf("payment", "creditnote") &&
                    (row.string("date") ?: "").ledgerRowBelongsToMonth(month)
            }

        // Example: abonplata with 300.0 guaranteed and 150.0 subscription fee gives 450.0.
        return DetailedBalanceOverview(
            refill = payments.sumOf { it.double("outcome_sum", 0.0) },
            gift = current.double("bonusResult", 0.0),
            seconds = current.double("callsResult", 0.0),
            sms = current.double("smsResult", 0.0),
            traffic = current.double("internetResult", 0.0),
            abonplata = current.double("guaranteedPaymentResult", 0.0) + current.double("subscriptionFeeResult", 0.0),
            other = current.double("otherResult", 0.0),
            dispute = current.double("currentDayResult", 0.0),
        )
    }

    private fun parsePhones(payload: JsonElement): Map<String, ParsedPhone> {
        // The data array is preferred. If it is empty, asDataArray is read instead.
        val source = payload.asObject()["data"].asArray().ifEmpty { payload.asDataArray() }
        return source.mapNotNull { item ->
            val phone = item.asObject()
            // Entries without a did are skipped. For a duplicated did, toMap keeps the last one.
            val did = phone.string("did") ?: return@mapNotNull null
            did to ParsedPhone(
                number = phone.string("didFormatted") ?: did,
                callLines = phone.int("callLines", 0),
            )
        }.toMap()
    }

}
