/*
 * Feeds pushes to ExchangeMessagingService as the push provider would, taking each payload from
 * what the stub backend last pushed to a member. Posted notifications are read from Robolectric's
 * shadow NotificationManager, and the in-app notice is checked through Compose. Fresh.process runs
 * both before and after each test, and the Fresh UI dispatcher rule is ordered outside the compose
 * rule. The last test swaps in a fake PushTokenApi to count registrations per session.
 */
package com.zenravio.exchange.push

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalronix.exchange.app.ExchangeMessagingService
import com.dalronix.exchange.app.ExchangeNotifications
import com.google.firebase.messaging.RemoteMessage
import com.zenravio.exchange.Fresh
import com.zenravio.exchange.Fresh.PASSWORD
import com.zenravio.exchange.Fresh.until
import com.zenravio.exchange.TestBackend
import com.zenravio.exchange.api.ApiResult
import com.zenravio.exchange.api.HttpLoginApi
import com.zenravio.exchange.api.PushTokenApi
import com.zenravio.exchange.data.ExchangeSession
import com.zenravio.exchange.data.PushTokens
import com.zenravio.exchange.ui.login.LoginActivity
import com.zenravio.exchange.ui.mypage.MyPageActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Pushes through the real ExchangeMessagingService, as the push provider would hand them over. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushTest {
    /**
     * A lower order puts this rule outside the compose rule, so it is in place before that rule
     * starts and stays until it ends.
     */
    @get:Rule(order = -2)
    val ui = Fresh.freeUiDispatcher

    @get:Rule
    val compose = createEmptyComposeRule()
    private val stub = TestBackend.stub
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every read sees all notifications posted up to that point.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    @After
    fun fresh() = Fresh.process(app)

    /**
     * create() runs the service's onCreate, so each call gets a freshly set up service instance.
     */
    private fun service() = Robolectric.buildService(ExchangeMessagingService::class.java).create().get()

    /** What the push provider does: the stand-in backend's last push to [id], delivered to the service. */
    private fun deliver(id: String) =
        service().onMessageReceived(RemoteMessage.Builder("exchange@fcm").setData(stub.pushesTo(id).last().data).build())

    private fun member() = Fresh.loginId("pu").also { stub.createMember(it, PASSWORD) }

    /**
     * Logs in over HTTP and opens the session with only the token; a non-Ok answer fails the cast
     * with ClassCastException.
     */
    private fun signedIn(id: String = member()) = id.also {
        ExchangeSession.open((runBlocking { HttpLoginApi().login(id, PASSWORD) } as ApiResult.Ok).value.token!!)
    }

    @Test
    fun pushInTheBackgroundPostsANotificationThatOpensTheLauncher() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // A message carrying only an eventType has no text to show, so no notification is posted.
        service().onMessageReceived(RemoteMessage.Builder("exchange@fcm").setData(mapOf("eventType" to "X")).build())
        assertTrue(notifications.isEmpty()) // no text: dropped
        val id = member()
        // Lifting the penalty lock makes the stub send the member the "Trading unlocked" push.
        stub.setPenaltyLock(id, false)
        deliver(id)
        val shown = notifications.single()
        assertEquals(ExchangeNotifications.CHANNEL_ID, shown.channelId)
        assertEquals("Trading unlocked", shown.extras.getString(Notification.EXTRA_TITLE))
        // Tapping the notification opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun pushWhileInFrontShowsTheInAppNotice() {
        val id = signedIn()
        // With MyPageActivity in front, the same push shows its text inside the app and posts no
        // system notification.
        ActivityScenario.launch(MyPageActivity::class.java).use {
            stub.setPenaltyLock(id, false)
            deliver(id)
            compose.onNodeWithText("The penalty lock was lifted.").assertIsDisplayed()
            assertTrue(notifications.isEmpty())
        }
    }

    @Test
    fun newTokenIsRegisteredWithTheBackend() {
        val id = signedIn()
        // The new token is registered away from the test thread, so until keeps triggering pushes
        // until the latest one carries it.
        service().onNewToken("tok-$id")
        until { stub.setPenaltyLock(id, false); stub.pushesTo(id).last().token == "tok-$id" }
    }

    @Test
    fun tokenIsRegisteredOncePerSignIn() {
        // The fake API records every token it is asked to register.
        val sent = mutableListOf<String>()
        val api = object : PushTokenApi {
            override suspend fun register(token: String): ApiResult<Unit> = ApiResult.Ok(Unit).also { sent += token }
        }
        runBlocking {
            PushTokens.onToken("tok-a")
            // register returns null while there is no session, and sends nothing.
            assertNull(PushTokens.register(api)) // no session yet
            ExchangeSession.open("bearer-1")
            PushTokens.register(api)
            // A second register in the same session returns null without sending again.
            assertNull(PushTokens.register(api))
            ExchangeSession.close()
            ExchangeSession.open("bearer-2")
            PushTokens.register(api)
        }
        // Two sessions, so exactly two registrations of the same token.
        assertEquals(listOf("tok-a", "tok-a"), sent)
    }
}
