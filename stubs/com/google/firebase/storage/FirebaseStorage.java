package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage, an outside server that can't be had here: the bucket is a folder of
 * this machine, firebase-storage under the temp folder.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private final File bucket = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(new File(bucket, path));
    }
}
