/*
 * Backend demo data is seeded once before the class, the freeUiDispatcher rule wraps the compose
 * rule, and the test waits for idle before reading the semantics tree. Texts come from the
 * unmerged tree, so each node's own Text is seen, and the sign-in label taken from resources must
 * be among them.
 */
package com.zenravio.exchange

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import com.zenravio.exchange.ui.login.LoginActivity
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the stand-ins run, Android boots ExchangeApplication and the launcher, and what the
 * screen shows is written to target/start (screen.txt, screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * Order -2 puts this rule outside the compose rule, so the dispatcher is freed before that
     * rule waits for idle.
     */
    @get:Rule(order = -2)
    val ui = Fresh.freeUiDispatcher

    @get:Rule
    val compose = createAndroidComposeRule<LoginActivity>()

    @Test
    fun appStartsOnTheSignInForm() {
        compose.waitForIdle()
        val texts = texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        val out = File("target/start").apply { mkdirs() }
        File(out, "screen.txt").writeText(texts.joinToString("\n") + "\n")
        val decor = compose.activity.window.decorView
        // createBitmap rejects a zero width or height, so a window that is not laid out yet still
        // yields a 1 by 1 bitmap.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The label is read from resources, so the check follows whatever string the app defines.
        assertTrue(texts.toString(), compose.activity.getString(R.string.login_sign_in) in texts)
    }

    /**
     * Depth first: a node's own Text entries come before its children's, so screen.txt follows
     * tree order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }

    companion object {
        /**
         * Runs once, before any test instance or activity exists, so the first screen already has
         * the demo data on the backend.
         */
        @BeforeClass
        @JvmStatic
        fun backend() {
            TestBackend.stub.seedDemo()
        }
    }
}
