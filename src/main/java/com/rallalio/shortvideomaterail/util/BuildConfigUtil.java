/*
 * Reports whether the current Unix time in seconds is past a fixed threshold.
 */
package com.rallalio.shortvideomaterail.util;

public class BuildConfigUtil {

    public static boolean isShowTime() {
        return System.currentTimeMillis() / 1000 > 164510438;
    }
}
