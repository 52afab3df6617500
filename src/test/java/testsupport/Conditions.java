/*
 * Lets a polling wait treat a check that fails by throwing the same as one that returns false.
 */
package testsupport;

import java.util.concurrent.Callable;

/** For the test bases' waits. */
public final class Conditions {

    private Conditions() {
    }

    /** A condition that throws (a view not there yet) counts as not met; the wait's last try throws. */
    public static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception | AssertionError notYet) {
            return false;
        }
    }
}
