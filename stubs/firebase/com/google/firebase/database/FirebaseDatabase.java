/*
 * Stand-in for Firebase's realtime database class of this name, which no registry here serves.
 * The app only declares fields of this type and never uses them, so it is empty.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
}
