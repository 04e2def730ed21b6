package com.lzy.okgo.model;

/** Stand-in for OkGo, which no registry here serves: how far a download is, 0 to 1. */
public class Progress {

    public float fraction;
}
