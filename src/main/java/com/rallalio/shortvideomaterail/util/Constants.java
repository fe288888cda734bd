/*
 * Holds the application id constant shared across the app.
 */
package com.rallalio.shortvideomaterail.util;

public class Constants {
    public static final String APP_ID = "";


}
