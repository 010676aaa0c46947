package com.example.greenspacelayout

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not a test: starts the app as Android does (the manifest's
 * providers, the Application, then MainActivity) under Robolectric, prints the text the first
 * screen shows and saves it as target/start-screenshot.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Waits until the dashboard text appears, then until the UI is idle, so the capture shows
        // the filled screen.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Placed plants").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        // The unmerged tree lists each child's text on its own line instead of merged into its
        // parent.
        val root = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()
        println(texts(root).joinToString("\n", "--- The first screen shows ---\n"))
        // The relative path resolves against the working directory of the test process, and the
        // target directory must already exist.
        val file = File("target/start-screenshot.png")
        file.outputStream().use {
            compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Depth-first: a node's own texts come before its children's.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap(::texts)
}
