/*
 * Shared names: the preference keys under which SessionManager stores the sign-in code, the last
 * sign-in result and the account's JSON, plus page indexes and focus areas.
 */
package app;

public class Keys {

    public enum FocusArea {MENU, SEARCH, GROUP_LIST}

    public static final Integer[] pageIndexes = {0, 1};
    public static final int userPageIndex = 2;

    public static final String loginKey = "login";
    public static final String loginResultKey = "login_result";
    public static final String loggedOutKey = "logged_out";
    public static final String authInfoKey = "auth_info";
    public static final String usernameKey = "username";
    public static final String passwordKey = "password";
}
