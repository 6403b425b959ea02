/*
 * Checks how a shared file's saved name is formed, using the PDF MIME type and null for the last
 * two arguments.
 */
package com.adobe.libs.buildingblocks.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The name a shared file is saved under: its type's extension is added when the name lacks it. */
@RunWith(RobolectricTestRunner.class)
public class BBIntentUtilsTest {

    @Test
    public void sharedFileNameGetsTheExtensionOfItsType() {
        assertEquals("contract.pdf", BBIntentUtils.getModifiedFileNameWithExtensionUsingIntentData("contract", "application/pdf", null, null));
        // A name that already ends in .pdf keeps only one extension.
        assertEquals("contract.pdf", BBIntentUtils.getModifiedFileNameWithExtensionUsingIntentData("contract.pdf", "application/pdf", null, null));
        // A suffix that isn't the type's extension stays in the name, so scan.tmp becomes
        // scan.tmp.pdf.
        assertEquals("scan.tmp.pdf", BBIntentUtils.getModifiedFileNameWithExtensionUsingIntentData("scan.tmp", "application/pdf", null, null));
        // The colon becomes an underscore before .pdf is added.
        assertEquals("a_b.pdf", BBIntentUtils.getModifiedFileNameWithExtensionUsingIntentData("a:b", "application/pdf", null, null));
    }
}
