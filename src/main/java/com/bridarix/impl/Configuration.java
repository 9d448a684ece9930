/*
 * Holds the build version numbers; SERVER_VERSION joins major, minor, comment and build, giving
 * "2.2.dev-9999" from the values here.
 */
package com.bridarix.impl;

public interface Configuration {

    int SERVER_VERSION_MAJOR = 2;
    int SERVER_VERSION_MINOR = 2;
    int SERVER_VERSION_PATCH = 0;
    int SERVER_VERSION_BUILD = 9999;
    String SERVER_VERSION_COMMENT = "dev";
    String SERVER_VERSION_ID = "f8daa1c0b5";
    String SERVER_VERSION = SERVER_VERSION_MAJOR + "."
            + SERVER_VERSION_MINOR
            + "."
            + SERVER_VERSION_COMMENT
            + "-"
            + SERVER_VERSION_BUILD;

}
