package com.example.greenspacelayout

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Starts each test's app as Android starts a new process: the manifest's content providers
 * (androidx.startup, which initialises WorkManager) before Application.onCreate. Robolectric installs
 * no providers by default, and keeps the process-wide state of the previous test.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Runs before the test's Application is created, so the provider flag and the cleared fields
     * apply to the coming test.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // Called by name through reflection. If no such method exists, this throws and the test
        // does not start.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        // What a previous test's process left: androidx.startup's record of what it initialised,
        // and WorkManager's instance.
        for ((className, field) in PROCESS_STATE) {
            // The fields are static, so the receiver is null. They are loaded through the
            // sandbox's class loader because the app runs on its copies of these classes.
            sandbox.robolectricClassLoader.loadClass(className).getDeclaredField(field)
                .apply { isAccessible = true }.set(null, null)
        }
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    private companion object {
        /**
         * Each pair names a class and a static field that is set to null before every test.
         */
        val PROCESS_STATE = listOf(
            "androidx.startup.AppInitializer" to "sInstance",
            "androidx.work.impl.WorkManagerImpl" to "sDelegatedInstance",
            "androidx.work.impl.WorkManagerImpl" to "sDefaultInstance"
        )
    }
}
