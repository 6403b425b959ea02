package com.box.androidsdk.content.models;

import java.io.Serializable;

/**
 * Stand-in for the Box SDK's folder item ("0" is the root).
 */
public class BoxFolder implements Serializable {

    private final String mId;

    private BoxFolder(String id) {
        mId = id;
    }

    public static BoxFolder createFromId(String folderId) {
        return new BoxFolder(folderId);
    }

    public String getId() {
        return mId;
    }
}
