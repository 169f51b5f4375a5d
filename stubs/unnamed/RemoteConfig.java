/*
 * Stand-in for a remote-config service, which is not served here. Its "server" is the .properties
 * file named by the system property remote.config: a fetch reads and activates its values, and with
 * no such file the fetch fails and nothing is activated.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    private Properties activated = new Properties();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("remote.config", ""))) {
            fetched.load(in);
            activated = fetched;
            result.setResult(true);
        } catch (IOException e) {
            result.setException(e);
        }
        return result.getTask();
    }

    /** The activated value, or "" when there is none. */
    public String getString(String key) {
        return activated.getProperty(key, "");
    }
}
