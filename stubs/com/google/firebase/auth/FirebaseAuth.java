// Stand-in for Firebase Authentication's FirebaseAuth (Firebase service not available here):
// email/password sign-in succeeds for any non-empty email and password and keeps the signed-in
// email until signOut.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private String signedInEmail;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        // Any non-empty pair signs in; Firebase checks the account's password.
        signedInEmail = email;
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    public synchronized void signOut() {
        signedInEmail = null;
    }
}
