// Stand-in for the Firebase Realtime Database's DatabaseError (Firebase service not available
// here): the message of a cancelled listener.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
