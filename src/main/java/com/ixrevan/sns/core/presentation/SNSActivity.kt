package com.ixrevan.sns.core.presentation

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.data.model.SNSSDKState
import com.ixrevan.sns.internal.core.common.SNSCore
import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.log.Loggers

/**
 * The SDK's own screen: runs the launched session's flow and tells its complete handler once,
 * when the flow ends or the applicant leaves it.
 */
class SNSActivity : AppCompatActivity() {

    internal lateinit var serviceLocator: ServiceLocator
        private set

    private var completed = false

    /**
     * The state last learnt from the backend, reported if the applicant leaves.
     */
    internal var lastState: SNSSDKState = SNSSDKState.Initial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val session = SNSCore.session
        if (session == null) {
            Loggers.getLogger().e(TAG, "No launched session")
            finish()
            return
        }
        serviceLocator = ServiceLocator(session)
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, SNSFlowFragment()).commitNow()
        }
    }

    internal fun complete(result: SNSCompletionResult, state: SNSSDKState) {
        if (completed) return
        completed = true
        lastState = state
        Loggers.getLogger().d(TAG, "Flow ended: $result, $state")
        SNSCore.session?.completeHandler?.onComplete(result, state)
        finish()
    }

    override fun onDestroy() {
        // Leaving the flow (back, or the system finishing it) ends it as it stands.
        if (isFinishing && SNSCore.session != null) {
            complete(SNSCompletionResult.SuccessTermination, lastState)
        }
        super.onDestroy()
    }

    private companion object {
        const val TAG = "SNSActivity"
        const val CONTAINER_ID = 0x5e5001
    }
}
