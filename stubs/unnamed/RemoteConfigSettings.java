/*
 * Stand-in for a remote-config service's settings (the service is not served here). They are taken
 * but not applied: every fetch of the stand-in RemoteConfig reads its file anew.
 */
package unnamed;

public class RemoteConfigSettings {

    public static class Builder {
        public Builder setDebugEnabled(boolean debugEnabled) {
            return this;
        }

        public Builder setMinimumFetchInterval(long seconds) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
