package com.jaldezo.yinghan;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.net.URL;

/**
 * Robolectric's runner for this app. Robolectric keeps every class under com.sun. out of its
 * Android sandbox, taking them for the JDK's; this app's own packages are there too, so the classes
 * of com.sun. that this build compiled (found in a folder, not in the JDK or a jar) go into the
 * sandbox like the app's other classes.
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				URL url = name.startsWith("com.sun.")
						? AppRunner.class.getClassLoader().getResource(name.replace('.', '/') + ".class")
						: null;
				// JDK and jar classes resolve to jrt: or jar: URLs, so only classes compiled into
				// a folder pass the file test, and every other name still gets Robolectric's own
				// answer, which refuses anything under com.sun.
				return url != null && url.getProtocol().equals("file") || super.shouldAcquire(name);
			}
		};
	}
}
