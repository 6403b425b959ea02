package com.adobe.libs.signature.ui.dcscribble;

/**
 * Class holding a data for DCScribblePDF Stream component
 */

public class DCScribblePDFStreamData {
    /**
     * Plain holder with no checks, so any field may be null or zero.
     */
    public String pdfStream;
    public int width;
    public int height;
}
