/*
 * Fixed settings: the server list that SessionManager.fetch indexes by a stored setting, defaults
 * used when no setting is stored, limits and layout numbers, and flags that turn screens and
 * buttons on or off.
 */
package app;

public class Config {

    /** main, backup, backup: the provider's servers, here on this machine */
    public static final String[] servers = {"http://127.0.0.1:8866/", "http://127.0.0.1:8867/", "http://127.0.0.1:8868/"};
    public static final String domainSuffix = "";
    public static final String parentalPassword = "0000";

    public static final boolean defaultShowEpg = true;
    public static final Boolean defaultAutoStart = false;
    public static final int defaultPlayer = 0;
    public static final int maxRestrictedTips = 3;
    public static final int maxFavTips = 3;
    public static final int channelColumns = 4;

    public static final boolean serverEnabled = true;
    public static final boolean vodConnEnabled = true;
    public static final boolean aboutEnabled = true;
    public static final boolean showServicePeriod = true;
    public static final boolean showLogout = true;
    public static final boolean showLoginButtons = true;
}
