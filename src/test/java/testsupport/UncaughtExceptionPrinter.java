/*
 * Installs, once when the whole run starts, a JVM-wide default handler that prints an uncaught
 * exception with its thread name and stack trace.
 */
package testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Both apps start Bugly, whose crash handler ends the process (System.exit(1)) when no handler
 * was set before it, as on a device. In the test JVM that would end the whole run, so before any
 * test this sets the JVM's own behaviour as the handler Bugly hands on to: print the exception.
 */
public class UncaughtExceptionPrinter extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // testRunStarted fires before any test, so this handler is already in place when the apps
        // start Bugly.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }
}
