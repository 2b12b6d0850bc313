package com.zenravio.exchange.ui.common

/** A halt notice shown by [HaltStrip]; a null [message] falls back to the
 * default halt text. */
public data class HaltNotice(val message: String?)
