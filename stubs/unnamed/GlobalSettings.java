/* Stand-in for an SDK-wide settings switch whose library is not named; it only keeps the flag. */
package unnamed;

public class GlobalSettings {
    private static final GlobalSettings INSTANCE = new GlobalSettings();
    private boolean enabled;

    public static GlobalSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
