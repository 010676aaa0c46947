package com.example.greenspacelayout

import org.junit.Assert.assertTrue

/** Waits, up to ten seconds, for work that the app does on its own threads. */
fun awaitCondition(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // The check runs every 20 ms and fails with the message once ten seconds have passed.
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}
