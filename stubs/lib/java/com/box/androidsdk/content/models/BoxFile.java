package com.box.androidsdk.content.models;

import java.io.Serializable;

/**
 * Stand-in for the Box SDK's file item: id and name.
 */
public class BoxFile implements Serializable {

    private final String mId;
    private final String mName;

    public BoxFile(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
