/*
 * A one-value enum with a static current choice that starts at DEFAULT.
 */
package app.model;

/** The logo shown while a channel plays. */
public enum LOGO {
    DEFAULT;

    public static LOGO value = DEFAULT;
}
