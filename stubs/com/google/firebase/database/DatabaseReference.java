// Stand-in for the Firebase Realtime Database's DatabaseReference (Firebase service not available
// here): a location in the in-memory tree held by FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference push() {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(database.nextPushKey());
        return new DatabaseReference(database, childPath);
    }

    public void setValue(Object value) {
        database.setValue(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }
}
