/*
 * Stores a SignalBundle list under one file key: save encodes it through the ContextLoader and
 * writes the bytes, while load reads the bytes and decodes them. Both methods are synchronized on
 * the instance, so a save and a load on the same repository never overlap.
 */
package com.zalmeza.android.fpjs_pro_internal

internal class RecordRepository(
    private val fileStorage: ByteFileStore,
    private val fileKey: String,
    private val remoteSource: ContextLoader,
) {

    /**
     * An encoding error is returned unchanged; otherwise the write's own result is returned.
     */
    @Synchronized
    fun save(signals: List<SignalBundle>): Attempt<Unit, Throwable> =
        remoteSource.toJsonBytes(signals).let { encoded ->
            when (encoded) {
                is Ok -> fileStorage.write(encoded.value, fileKey)
                is Err -> Err(encoded.error)
            }
        }

    @Synchronized
    fun load(): Attempt<List<SignalBundle>, Outcome> =
        fileStorage.read(fileKey).let { result ->
            when (result) {
                is Ok -> {
                    // A decode error loses its cause and becomes Outcome.Failed.
                    remoteSource.decode(result.value).let { decoded ->
                        when (decoded) {
                            is Ok -> Ok(decoded.value)
                            is Err -> Err(Outcome.Failed)
                        }
                    }
                }

                is Err -> {
                    when (result.error) {
                        // Nothing stored yet: treated as an empty list.
                        ByteFileStore.Status.Missing -> Ok(emptyList())
                        // Any read error other than Missing fails the load.
                        ByteFileStore.Status.Found -> Err(Outcome.Failed)
                    }
                }
            }
        }

    sealed class Outcome {
        object Failed : Outcome()
    }
}
