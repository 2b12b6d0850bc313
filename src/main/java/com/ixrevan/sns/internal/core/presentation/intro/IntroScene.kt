package com.ixrevan.sns.internal.core.presentation.intro

/**
 * Scenes of a step that the host's SNSInstructionsViewHandler may replace, by sceneName.
 */
internal enum class IntroScene(val sceneName: String) {
    MRTD_PREPARING("mrtdPreparing"),
    MRTD_SCANNING("mrtdScanning"),
    MRTD_SCANNED("mrtdScanned"),
    MRTD_FAILED("mrtdFailed"),
}
