// Stand-in for the Firebase Realtime Database's ValueEventListener (Firebase service not
// available here): receives the value at a location.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
