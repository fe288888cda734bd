/*
 * Converts dp to pixels with the application's display density, adding 0.5 before truncation to
 * round.
 */
package com.rallalio.shortvideomaterail.util;

import com.rallalio.shortvideomaterail.App;

public class DeviceUtils {
    public static int dip2px(int dpValue) {
        final float scale = App.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
