// Stand-in for Firebase Authentication's AuthResult (Firebase service not available here): the
// result of a successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {
}
