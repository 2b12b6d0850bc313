/*
 * Maps a location gatherer result to a FetchResult keyed by the LocationSlot name, choosing among
 * full data, partial data and four error kinds. The enabled flag, whether any permission is listed
 * and whether a last known location exists decide the outcome, tested in a fixed order so that the
 * most complete result wins.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Status.StatusBase as ErrorKind

internal object LocationResultConverter {
    private val sourceName =
        ControlSlots.LocationSlot.key()

    @JvmStatic
    fun fetchResult(
        dataGathererResult: GathererResult<LocationState, Throwable>
    ): FetchResult<Map<String, Any?>> {
        return when (dataGathererResult) {
            is GathererSuccess -> {
                val locationData = dataGathererResult.value
                val lastKnownLocation = locationData.lastKnownLocation
                val enabled = locationData.isEnabled
                val unavailabilityReason = locationData.items
                val timestamp = locationData.timestamp
                val currentLocation = locationData.location
                // Any non-empty permissions collection counts as having permission; which
                // permissions are listed is not checked.
                val hasPermissions = locationData.permissions.isNotEmpty()
                // Cases are tried top to bottom, so each later one implies the earlier ones
                // failed: enabled with permissions and a location gives Success, and without the
                // location gives partial data.
                when {
                    enabled && hasPermissions && lastKnownLocation != null -> {
                        val map = LocationData.fromLocation(
                            lastKnownLocation,
                            unavailabilityReason,
                            timestamp,
                            currentLocation
                        ).asMap()
                        FetchResult.Success(sourceName, map)
                    }

                    // No location could be read, but the partial data is still reported.
                    enabled && hasPermissions -> {
                        val map = PartialLocationData.create(
                            unavailabilityReason,
                            timestamp,
                            currentLocation
                        ).toMap()
                        FetchResult.Failure(
                            sourceName,
                            map,
                            ErrorKind.Unavailable
                        )
                    }

                    // Reached only with enabled false; for example, permissions present and
                    // location turned off give Blocked.
                    hasPermissions -> {
                        FetchResult.Failure(
                            sourceName,
                            null,
                            ErrorKind.Blocked
                        )
                    }

                    // Reached only when the permissions list is empty, so enabled with nothing
                    // granted gives Denied.
                    enabled -> {
                        FetchResult.Failure(
                            sourceName,
                            null,
                            ErrorKind.Denied
                        )
                    }

                    else -> {
                        FetchResult.Failure(
                            sourceName,
                            null,
                            ErrorKind.Unknown
                        )
                    }
                }
            }

            is GathererFailure -> {
                // The throwable is dropped, and a failed gather reports Unknown, the same kind as
                // disabled with no permission.
                FetchResult.Failure(
                    sourceName,
                    null,
                    ErrorKind.Unknown
                )
            }
        }
    }
}
