/*
 * Holds the signed-in account as Gson maps it from JSON: the service it belongs to and the user.
 * Field names such as user_name and EndTime match the JSON keys as written, because Gson matches
 * fields by name.
 */
package org.sopcast.android.beans;

/** The signed-in account, as the server sends it. */
public class AuthInfo {

    public Service service;
    public User user;

    public static class Service {
        public String name;
        public String reseller;
        public int type;
        public String telephone;
        public String website;
    }

    public static class User {
        public String user_name;
        public int user_status;
        public long EndTime;
    }
}
