package com.zalmeza.android.fpjs_pro_internal

/**
 * Both halves of the cipher's compression step: transform deflates, process inflates. Either one
 * returns the Throwable that stopped it.
 */
internal class ConfigBuilder : ByteTransformer, ByteProcessor {

    override fun transform(bytes: ByteArray): Outcome<ByteArray, Throwable> =
        ResultConverter.wrap(runCatching { DeflateTask(bytes).deflate() })

    override fun process(content: ByteArray): Outcome<ByteArray, Throwable> =
        ResultConverter.wrap(runCatching { ArgumentProvider(content).inflate() })
}
