package com.zenravio.exchange.ui.partner

import com.zenravio.exchange.api.ApiResult

import java.io.OutputStream

/** Writes the downloaded bytes to the stream [open] returns; does nothing when it returns null. */
fun writeActivityFile(open: () -> OutputStream?, r: ApiResult.Ok<ByteArray>): Unit? =
    open()?.use { it.write(r.value) }
