// Stand-in for the Firebase Realtime Database (Firebase service not available here): one
// in-memory JSON tree, started from the classpath resource /firebase-seed.json (the data the
// Firebase console holds). Writes replace the subtree at a path and notify the value listeners
// whose location changed; every listener call is posted to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    // A node is null (no data), a leaf value (String, Number, Boolean) or a TreeMap of children.
    // Nodes are never changed after they are built, so a snapshot can keep the node it was given.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime = 0;
    private long pushCounter = 0;

    private FirebaseDatabase() {
        root = readSeed();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new DatabaseReference(this, segments);
    }

    // Keys are the time in milliseconds followed by a counter, so they sort in the order they were
    // made, and never repeat even when the clock stands still or goes back.
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now > lastPushTime) {
            lastPushTime = now;
            pushCounter = 0;
        } else {
            pushCounter++;
        }
        // Decimal time and counter, e.g. 42 ms, counter 3 gives "00000000000420000003"; Firebase
        // push ids use other characters.
        return String.format(Locale.US, "%013d%07d", lastPushTime, pushCounter);
    }

    synchronized void setValue(List<String> path, Object value) {
        root = put(root, path, 0, toNode(value));
        for (Registration registration : registrations) {
            if (isPrefix(registration.path, path) || isPrefix(path, registration.path)) {
                postValue(registration.path, registration.listener);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener, boolean once) {
        if (!once) {
            registrations.add(new Registration(path, listener));
        }
        postValue(path, listener);
    }

    private void postValue(List<String> path, final ValueEventListener listener) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    // Returns a copy of node with value at path (below index); maps along the way are copied, not
    // changed. Empty maps are dropped, as Firebase keeps no empty nodes.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>();
        if (node instanceof Map) {
            children.putAll((Map<String, Object>) node);
        }
        String key = path.get(index);
        Object child = put(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }

    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toNode(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
        } else {
            // Lists and plain objects throw here, unlike Firebase, which stores both.
            throw new IllegalArgumentException("Cannot store a " + value.getClass().getName() + " in the database");
        }
        return children.isEmpty() ? null : children;
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    private static Object readSeed() {
        InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-seed.json");
        if (in == null) {
            return null;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // Gson reads every number as Double, so seeded whole numbers come back as Double, not
            // Long as in Firebase.
            return toNode(new Gson().fromJson(reader, Object.class));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /firebase-seed.json", e);
        }
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
