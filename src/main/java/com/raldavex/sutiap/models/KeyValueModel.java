/*
 * A pair fixed by the constructor and read through getKey and getValue; nothing here changes
 * either field afterwards.
 */
package com.raldavex.sutiap.models;

/**
 * A code and the text shown for it.
 */
public class KeyValueModel {

    String key;
    String value;

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
