/*
 * Declares one permission-name constant, MAPS_RECEIVE, inside a nested permission class.
 */
package com.zallelin.infotram;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.sample.infotram.permission.MAPS_RECEIVE";
    }
}
