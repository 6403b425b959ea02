package standin.pdfengine;

import com.adobe.libs.pdfviewer.config.PageID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native page-id functions of the PDF engine: a page id of this engine is the
 * page index; negative ids are invalid.
 */
@Implements(value = PageID.class, isInAndroidSdk = false)
public class ShadowPageID {

    @Implementation
    protected int getPageIndex(PageID object) {
        return object.getID();
    }

    @Implementation
    protected boolean isValid(PageID object) {
        return object.getID() >= 0;
    }

    @Implementation
    protected int hash(PageID object) {
        return object.getID();
    }

    @Implementation
    protected int compareTo(PageID object, PageID otherObject) {
        return Integer.compare(object.getID(), otherObject.getID());
    }
}
