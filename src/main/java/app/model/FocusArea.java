package app.model;

/** Where the focus is on the live page. */
public enum FocusArea {GROUP, CHANNEL, EPG}
