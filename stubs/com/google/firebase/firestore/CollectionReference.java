// Stands in for Cloud Firestore's CollectionReference: its documents' data by id, in memory.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

public class CollectionReference {
    public final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }
}
