/*
 * Keeps Robolectric's per-test class-loader setup but removes two package prefixes from
 * instrumentation, so their classes come from the parent loader and exist once per JVM.
 */
package com.soldanor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with one backend stand-in per test JVM: its package is loaded outside the sandboxes,
 * so every sandbox (one per graphics mode, say) talks to the same server and state; so is gson,
 * whose objects hold the backend's catalogue that a test may change.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Matching is by name prefix, so subpackages are shared too, and the trailing dot keeps
        // unrelated names such as serverx out.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
