// Stand-in for Firebase Auth's signed-in user (not the real library).
package com.google.firebase.auth;

public class FirebaseUser {
}
