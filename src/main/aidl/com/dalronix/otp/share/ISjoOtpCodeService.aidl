// The outside OTP app's code service, as the OTP bridge binds and calls it.
package com.dalronix.otp.share;

import android.os.Bundle;

interface ISjoOtpCodeService {
    /** status (0 = ok), code and secondsRemaining of the code for a slot. */
    Bundle codeForSlot(int apiVersion, String slotId);
}
