package com.adobe.libs.dcnetworkingandroid;

import java.io.IOException;

/**
 * A multipart response: its parts ({headers, input stream}) are read one after another.
 */
public class DCInMultiPart {

    private final MultiPartParser mParser;

    public DCInMultiPart(MultiPartParser parser) {
        mParser = parser;
    }

    /**
     * @return the next part, or null when all parts have been read
     */
    public DCInPart getNextPart() throws IOException {
        return mParser.readNextPart();
    }
}
