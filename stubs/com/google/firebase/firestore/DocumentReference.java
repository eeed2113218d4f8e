// Stands in for Cloud Firestore's DocumentReference: set keeps the data in its collection.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    public final CollectionReference collection;
    public final String id;

    public DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public void set(Map<String, Object> data) {
        synchronized (collection) {
            collection.documents.put(id, new HashMap<>(data));
        }
    }
}
