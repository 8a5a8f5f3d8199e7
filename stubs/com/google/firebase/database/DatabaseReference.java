package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the in-memory tree of {@link FirebaseDatabase}.
 */
public class DatabaseReference {

    private static long pushCount;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void keepSynced(boolean keepSynced) {
        // the tree is in memory: always in sync
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /** A new child under a key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            return new DatabaseReference(database, path + "/" + String.format("-%012d", ++pushCount));
        }
    }

    public void setValue(Object value) {
        database.set(path, value);
    }
}
