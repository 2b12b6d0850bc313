/*
 * Turns a CameraInfo into a string map keyed by ControlSlots keys: the camera name directly, plus
 * two values from CameraInfo.dispatch, each given the camera as its only array element.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object CameraInfoPairMapper : (CameraInfo) -> Map<String, String> {
    override fun invoke(camera: CameraInfo): Map<String, String> = buildPairMap(camera)


    /**
     * Both dispatch results are cast to String, so any other result type throws
     * ClassCastException; mapOf keeps insertion order, so the name entry comes first.
     */
    fun buildPairMap(camera: CameraInfo): Map<String, String> = mapOf(
        ControlSlots.IvorySlot.key() to camera.cameraName,
        // Values resolved through CameraInfo's static dispatcher
        ControlSlots.ConnectedState.key() to CameraInfo.dispatch(
            CameraDispatchArgs.next(),
            CameraDispatchArgs.next(),
            188_633_086,
            arrayOf<Any>(camera),
            CameraDispatchArgs.next(),
            -188_633_086,
            CameraDispatchArgs.next()
        ) as String,
        ControlSlots.OpalSlot.key() to CameraInfo.dispatch(
            CameraDispatchArgs.next(),
            CameraDispatchArgs.next(),
            -569_342_738,
            arrayOf<Any>(camera),
            CameraDispatchArgs.next(),
            569_342_740,
            CameraDispatchArgs.next()
        ) as String
    )
}
