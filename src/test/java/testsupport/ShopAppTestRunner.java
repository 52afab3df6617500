/*
 * Replaces the build-system properties Robolectric starts from with a copy loaded from the test
 * classpath. The rest of RobolectricTestRunner is left as it is.
 */
package testsupport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs app B's tests with app B's manifest and resource table: Robolectric reads them from
 * com/velnenia/shop/test_config.properties instead of app A's com/android/tools/test_config.properties,
 * so the test starts from app B's manifest application.
 */
public class ShopAppTestRunner extends RobolectricTestRunner {

    public ShopAppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        // The resource must be on the test classpath. If it is not, getResourceAsStream gives
        // null, and load then fails with a NullPointerException rather than the IOException caught
        // below.
        try (InputStream in = ShopAppTestRunner.class.getResourceAsStream("/com/velnenia/shop/test_config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            // A read error becomes unchecked, so the runner fails during setup instead of running
            // with no configuration.
            throw new IllegalStateException(e);
        }
    }
}
