package com.rallalio.mylibrary.bean.v2;

import java.util.Map;

/**
 * Answer of {@code GET /api/settings}: string settings by key (pay_methods, agreement urls,
 * customer-service contacts).
 */
public class SettingsResponse {

    private Map<String, String> data;

    /**
     * The setting's value; "" (never null) for a missing key or an answer without data.
     */
    public String get(String key) {
        if (data == null) {
            return "";
        }
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
