package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's reference: a path into the in-memory tree of
 * FirebaseDatabase. setValue stores a value at the path (null removes it), get reads it back.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Segments are not checked for the characters Firebase forbids, so no DatabaseException is
        // thrown as the library does.
        String[] more = pathString.replaceAll("^/+|/+$", "").split("/+");
        String[] joined = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, joined, path.length, more.length);
        return new DatabaseReference(database, joined);
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            if (path.length == 0) {
                database.root.clear();
                if (value instanceof Map) database.root.putAll((Map<String, Object>) value);
                return Tasks.forResult(null);
            }
            Map<String, Object> node = database.root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    if (value == null) return Tasks.forResult(null);
                    next = new LinkedHashMap<String, Object>();
                    node.put(path[i], next);
                }
                node = (Map<String, Object>) next;
            }
            // Removing leaves emptied parent maps behind, and an empty Map is stored as a value,
            // where Firebase drops nodes with no children.
            if (value == null) node.remove(path[path.length - 1]);
            else node.put(path[path.length - 1], value);
        }
        return Tasks.forResult(null);
    }

    public Task<DataSnapshot> get() {
        synchronized (database) {
            Object node = database.root;
            for (String key : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return Tasks.forResult(new DataSnapshot(getKey(), node));
        }
    }
}
