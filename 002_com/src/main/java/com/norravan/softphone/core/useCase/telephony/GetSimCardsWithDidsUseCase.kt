/*
 * Loads SIM cards and available DIDs from the repository in parallel on the IO dispatcher, then
 * merges them into one list of SimCardDid entries. Cards that carry a did are grouped by that
 * number into linked entries. Cards without one form the free pool, with regular SIMs matched by
 * region and eSIMs offered to every entry. Linked entries come first, followed by the fetched
 * available DIDs filled in with the same pools, and any failed fetch or thrown exception comes
 * back as Result.failure.
 */
package com.norravan.softphone.core.useCase.telephony

import com.norravan.softphone.core.interfaces.UseCaseSuspended
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.core.repository.TelephonyRepository
import com.norravan.softphone.core.utils.PhoneNumberUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class GetSimCardsWithDidsUseCase(
    private val telephonyRepository: TelephonyRepository
) : UseCaseSuspended<Result<List<SimCardDid>>> {

    override suspend fun invoke(): Result<List<SimCardDid>> {
        return try {
            withContext(Dispatchers.IO) {
                // Both requests start before either is awaited, so they run concurrently inside
                // the withContext scope.
                val simCardsDeferred = async {
                    telephonyRepository.getSimCards()
                }

                val availableSimCardsDidsDeferred = async {
                    telephonyRepository.getAvailableSimCardsDids()
                }

                val simCardsResult = simCardsDeferred.await()
                val availableSimCardsDidsResult = availableSimCardsDidsDeferred.await()

                // The SIM card result is checked first, so when both fetches fail only the SIM
                // card error is returned.
                when {
                    simCardsResult.isFailure -> {
                        return@withContext Result.failure(
                            simCardsResult.exceptionOrNull() ?: Exception("Failed to get sim cards")
                        )
                    }

                    availableSimCardsDidsResult.isFailure -> {
                        return@withContext Result.failure(
                            availableSimCardsDidsResult.exceptionOrNull()
                                ?: Exception("Failed to get sim cards dids")
                        )
                    }

                    else -> {
                        val simCards = simCardsResult.getOrNull() ?: emptyList()
                        val availableSimCardsDids = availableSimCardsDidsResult.getOrNull()
                            ?: emptyList()


                        // Cards with a did are already assigned to a number; the rest are the
                        // unassigned pool offered below.
                        val (linkedAllSimCards, availableAllSimCards) = simCards.partition { it.did != null }

                        // The !! cannot throw here because partition put only cards with a
                        // non-null did into this list.
                        val linkedSimCardsMap =
                            linkedAllSimCards.groupBy { it.did!! } // Map<DID, List<SimCard>>
                        // Free regular SIMs are keyed by region, while free eSIMs stay a single
                        // list shared by every entry regardless of region.
                        val availableSimCardsMap =
                            availableAllSimCards
                                .filter { it.simType == SimTypes.SIM }
                                .groupBy { it.regionId } // Map<RegionId, List<SimCard>>
                        val availableESimCards =
                            availableAllSimCards.filter { it.simType == SimTypes.ESIM }


                        // Each DID group yields one entry whose region comes from the first card
                        // in the group. For example, a DID held by one SIM and one eSIM gives
                        // hasSim and hasEsim both true and one card in each linked list.
                        val linkedSimCardDids = linkedSimCardsMap.map { (did, simCardsForDid) ->
                            SimCardDid(
                                did = did,
                                didFormatted = PhoneNumberUtils.formatToInternationalPhoneNumber(
                                    did
                                ),
                                hasEsim = simCardsForDid.any { it.simType == SimTypes.ESIM },
                                hasSim = simCardsForDid.any { it.simType == SimTypes.SIM },
                                regionId = simCardsForDid.first().regionId,
                                linkedSimCards = simCardsForDid.filter { it.simType == SimTypes.SIM },
                                linkedESimCards = simCardsForDid.filter { it.simType == SimTypes.ESIM },
                                availableSimCards = availableSimCardsMap[simCardsForDid.first().regionId]?.filter { it.simType == SimTypes.SIM }
                                    ?: emptyList(),
                                availableESimCards = availableESimCards
                            )
                        }


                        // Fetched available DIDs keep their own fields and only receive the free
                        // pools, with an empty list when their region has no free SIMs.
                        val availableSimCardDidsWithAvailableSimCards =
                            availableSimCardsDids.map { simCardDid ->
                                simCardDid.copy(
                                    id = simCardDid.id,
                                    availableSimCards = availableSimCardsMap[simCardDid.regionId]?.filter { it.simType == SimTypes.SIM }
                                        ?: emptyList(),
                                    availableESimCards = availableESimCards
                                )
                            }

                        Result.success(linkedSimCardDids + availableSimCardDidsWithAvailableSimCards)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the repository calls or by formatting are returned as a failure
            // instead of propagating to the caller.
            Result.failure(e)
        }
    }
}
