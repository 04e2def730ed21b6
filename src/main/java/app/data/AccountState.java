package app.data;

import org.sopcast.android.beans.AuthInfo;

/**
 * Holds the signed-in account's details, which SessionManager sets when a sign-in reply carries a
 * user.
 */
public class AccountState {

    public static AuthInfo authInfo;
}
