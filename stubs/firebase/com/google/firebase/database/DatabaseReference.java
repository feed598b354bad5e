/*
 * Stand-in for Firebase's realtime database class of this name, which no registry here serves.
 * The app only declares fields of it.
 */
package com.google.firebase.database;

public class DatabaseReference {
}
