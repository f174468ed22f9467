package com.google.firebase.database;

import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's snapshot: the value found at one path when it was read
 * (a Map for a node with children, null when nothing is stored there).
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(key, value instanceof Map ? ((Map<?, ?>) value).get(key) : null);
    }
}
