/*
 * Starts the program from the command line by loading a Spring XML application context from the
 * classpath location named in the contextConfigLocation system property. It then registers a
 * shutdown hook that closes that context when the JVM exits; the static context field is the state
 * shared by main and the hook.
 */
package org.cyrovik.miss.core.standalone;

import java.io.Closeable;
import java.io.IOException;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Standalone 서비스를 위한 launcher class.
 */
public final class Launcher {

    private static transient Closeable context;

    private Launcher() {
    }

    public static void main(String... args) {
        String contextConfigLocation = System.getProperty("contextConfigLocation");

        // Without the property there is nothing to load, so startup fails before any context or
        // hook is created.
        if (contextConfigLocation == null) {
            throw new IllegalStateException("contextConfigLocation null");
        }

        context = new ClassPathXmlApplicationContext(contextConfigLocation);

        Runtime.getRuntime().addShutdownHook(new ShutdownHook());
    }

    private static class ShutdownHook extends Thread {

        @Override
        public void run() {
            if (context != null) {
                try {
                    // Closing the context lets Spring run its bean shutdown callbacks.
                    context.close();
                } catch (IOException e) {
                    throw new IllegalStateException("Application context close fail", e);
                }
            }
        }

    }

}
