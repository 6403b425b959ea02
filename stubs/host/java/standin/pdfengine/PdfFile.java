package standin.pdfengine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for the page model of the native PDF engine (library "echosignviewer"), used under
 * Robolectric. It reads a PDF file plainly: the objects (classic and in compressed object
 * streams), the page tree from the catalog, each page's box (CropBox, else MediaBox, inherited
 * from the page tree) and rotation, and the form widgets on each page (/Annots with
 * /Subtype /Widget). It does not render page content.
 */
public final class PdfFile {

    /** One page: its box in PDF points and its rotation in degrees. */
    public static final class Page {
        public final double[] box; // llx, lly, urx, ury
        public final int rotation;
        public final List<Widget> widgets = new ArrayList<>();

        Page(double[] box, int rotation) {
            this.box = box;
            this.rotation = ((rotation % 360) + 360) % 360;
        }

        /** Width as displayed, after rotation. */
        public double width() {
            double w = Math.abs(box[2] - box[0]);
            double h = Math.abs(box[3] - box[1]);
            return rotation % 180 == 0 ? w : h;
        }

        /** Height as displayed, after rotation. */
        public double height() {
            double w = Math.abs(box[2] - box[0]);
            double h = Math.abs(box[3] - box[1]);
            return rotation % 180 == 0 ? h : w;
        }
    }

    /**
     * A form widget: its field name, field type (Tx, Btn, Ch, Sig), whether the field is required
     * (field flag bit 2), its rectangle in PDF points and the font size of its default appearance
     * (/DA; 0 for an automatic size or none).
     */
    public static final class Widget {
        public final String name;
        public final String fieldType;
        public final boolean required;
        public final double[] rect;
        public final int pageIndex;
        public final double fontSize;

        Widget(String name, String fieldType, boolean required, double[] rect, int pageIndex, double fontSize) {
            this.name = name;
            this.fieldType = fieldType;
            this.required = required;
            this.rect = rect;
            this.pageIndex = pageIndex;
            this.fontSize = fontSize;
        }
    }

    private static final Pattern OBJ_HEADER = Pattern.compile("(\\d+)\\s+(\\d+)\\s+obj\\b");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+(\\d+)\\s+R\\b");
    private static final double[] LETTER = {0, 0, 612, 792};

    private final String mText;
    private final Map<Integer, String> mObjects = new HashMap<>();
    private final List<Page> mPages = new ArrayList<>();
    private final List<Widget> mWidgets = new ArrayList<>();

    private PdfFile(byte[] bytes) {
        mText = new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public static PdfFile open(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        PdfFile pdf = new PdfFile(bytes);
        if (!pdf.mText.startsWith("%PDF-") && pdf.mText.indexOf("%PDF-") < 0) {
            throw new IOException("Not a PDF file: " + file);
        }
        pdf.readObjects();
        pdf.readPages();
        if (pdf.mPages.isEmpty()) {
            throw new IOException("No pages found in " + file);
        }
        return pdf;
    }

    public List<Page> getPages() {
        return mPages;
    }

    public List<Widget> getWidgets() {
        return mWidgets;
    }

    public boolean isEncrypted() {
        // Any "/Encrypt" anywhere in the file text counts as encrypted, and nothing is ever
        // decrypted, so strings and streams of an encrypted file are read as stored, unlike a PDF
        // reader, which decrypts them with the file's security handler.
        return mText.contains("/Encrypt");
    }

    // --- objects ---

    private void readObjects() {
        // Objects are found by scanning the text for "n g obj" headers, not through the
        // cross-reference table, and the generation number is dropped, so a later object with the
        // same number replaces an earlier one, whereas a PDF reader locates objects through the
        // cross-reference data.
        Matcher m = OBJ_HEADER.matcher(mText);
        List<int[]> headers = new ArrayList<>();
        while (m.find()) {
            headers.add(new int[]{Integer.parseInt(m.group(1)), m.start(), m.end()});
        }
        for (int i = 0; i < headers.size(); i++) {
            int[] h = headers.get(i);
            int end = i + 1 < headers.size() ? headers.get(i + 1)[1] : mText.length();
            String body = mText.substring(h[2], end);
            int endobj = body.lastIndexOf("endobj");
            if (endobj >= 0) {
                body = body.substring(0, endobj);
            }
            mObjects.put(h[0], body.trim());
        }
        // objects packed in compressed object streams
        for (String body : new ArrayList<>(mObjects.values())) {
            String dict = dictOf(body);
            if (dict != null && nameValue(dict, "Type", "").equals("ObjStm")) {
                readObjectStream(body, dict);
            }
        }
    }

    private void readObjectStream(String body, String dict) {
        byte[] data = streamData(body, dict);
        if (data == null) {
            return;
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int n = (int) number(dict, "N", 0);
        int first = (int) number(dict, "First", 0);
        String[] header = text.substring(0, Math.min(first, text.length())).trim().split("\\s+");
        for (int i = 0; i + 1 < header.length && i / 2 < n; i += 2) {
            try {
                int num = Integer.parseInt(header[i]);
                int start = first + Integer.parseInt(header[i + 1]);
                int end = i + 3 < header.length ? first + Integer.parseInt(header[i + 3]) : text.length();
                if (start <= end && end <= text.length()) {
                    mObjects.putIfAbsent(num, text.substring(start, end).trim());
                }
            } catch (NumberFormatException e) {
                return;
            }
        }
    }

    private byte[] streamData(String body, String dict) {
        int s = body.indexOf("stream", body.indexOf(dict) + dict.length());
        if (s < 0) {
            return null;
        }
        int start = s + "stream".length();
        if (start < body.length() && body.charAt(start) == '\r') start++;
        if (start < body.length() && body.charAt(start) == '\n') start++;
        int end = body.lastIndexOf("endstream");
        if (end < start) {
            return null;
        }
        byte[] raw = body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        // Only /FlateDecode is undone, and any /DecodeParms (such as a PNG predictor) are ignored;
        // streams with other filters come back still encoded, while the PDF standard defines
        // further filters and predictors that a full reader decodes.
        if (!dict.contains("/FlateDecode")) {
            return raw;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            return out.size() > 0 ? out.toByteArray() : null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    // --- page tree ---

    private void readPages() {
        String catalog = null;
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(mText);
        int rootNum = -1;
        while (root.find()) {
            rootNum = Integer.parseInt(root.group(1)); // the last trailer wins
        }
        if (rootNum >= 0) {
            catalog = dictOf(mObjects.get(rootNum));
        }
        if (catalog == null) {
            for (String body : mObjects.values()) {
                String dict = dictOf(body);
                if (dict != null && nameValue(dict, "Type", "").equals("Catalog")) {
                    catalog = dict;
                    break;
                }
            }
        }
        Integer pagesRef = catalog != null ? refValue(catalog, "Pages") : null;
        if (pagesRef != null) {
            walk(pagesRef, LETTER, 0, new HashSet<>());
        }
        if (mPages.isEmpty()) {
            // no usable page tree: take the page objects in file order
            for (String body : mObjects.values()) {
                String dict = dictOf(body);
                if (dict != null && nameValue(dict, "Type", "").equals("Page")) {
                    addPage(dict, LETTER, 0);
                }
            }
        }
    }

    private void walk(int objNum, double[] box, int rotation, Set<Integer> seen) {
        if (!seen.add(objNum)) {
            return;
        }
        String dict = dictOf(mObjects.get(objNum));
        if (dict == null) {
            return;
        }
        double[] inheritedBox = boxValue(dict, box);
        int inheritedRotation = (int) number(dict, "Rotate", rotation);
        String type = nameValue(dict, "Type", "");
        if (type.equals("Pages") || (!type.equals("Page") && dict.contains("/Kids"))) {
            String kids = arrayValue(dict, "Kids");
            if (kids != null) {
                Matcher m = REF.matcher(kids);
                while (m.find()) {
                    walk(Integer.parseInt(m.group(1)), inheritedBox, inheritedRotation, seen);
                }
            }
        } else {
            addPage(dict, inheritedBox, inheritedRotation);
        }
    }

    private void addPage(String dict, double[] inheritedBox, int inheritedRotation) {
        Page page = new Page(boxValue(dict, inheritedBox), (int) number(dict, "Rotate", inheritedRotation));
        int pageIndex = mPages.size();
        mPages.add(page);
        String annots = arrayValue(dict, "Annots");
        if (annots == null) {
            return;
        }
        Matcher m = REF.matcher(annots);
        while (m.find()) {
            String annot = dictOf(mObjects.get(Integer.parseInt(m.group(1))));
            if (annot != null && nameValue(annot, "Subtype", "").equals("Widget")) {
                double[] rect = numbers(arrayValue(annot, "Rect"));
                if (rect != null && rect.length == 4) {
                    Widget widget = new Widget(fieldName(annot), inherited(annot, "FT"),
                            (((long) inheritedNumber(annot, "Ff")) & 2) != 0, rect, pageIndex, fontSize(annot));
                    page.widgets.add(widget);
                    mWidgets.add(widget);
                }
            }
        }
    }

    private String fieldName(String annot) {
        // Only a literal /T string without escapes or nested parentheses is read, and hex strings
        // are skipped. The widget's own /T (else the nearest parent's) is returned alone, while
        // the PDF standard forms a field's full name by joining the /T values of all its ancestors
        // with periods.
        Matcher t = Pattern.compile("/T\\s*\\(([^)]*)\\)").matcher(annot);
        if (t.find()) {
            return t.group(1);
        }
        Integer parent = refValue(annot, "Parent");
        String parentDict = parent != null ? dictOf(mObjects.get(parent)) : null;
        return parentDict != null && parentDict != annot ? fieldName(parentDict) : "";
    }

    /** A name value of the field, looked up through its /Parent chain. */
    private String inherited(String dict, String key) {
        String value = fromFieldOrParents(dict, d -> nameValue(d, key, null));
        return value != null ? value : "";
    }

    private double inheritedNumber(String dict, String key) {
        Double value = fromFieldOrParents(dict, d -> {
            double number = number(d, key, Double.NaN);
            return Double.isNaN(number) ? null : number;
        });
        return value != null ? value : 0;
    }

    /** The size before Tf in the field's /DA string, looked up through its /Parent chain. */
    private double fontSize(String dict) {
        Double size = fromFieldOrParents(dict, d -> {
            Matcher m = Pattern.compile("/DA\\s*\\([^)]*?([-+]?[\\d.]+)\\s+Tf").matcher(d);
            return m.find() ? Double.parseDouble(m.group(1)) : null;
        });
        return size != null ? size : 0;
    }

    /** The first value that {@code value} finds in the field's dictionary or up its /Parent chain, else null. */
    private <T> T fromFieldOrParents(String dict, Function<String, T> value) {
        for (int depth = 0; dict != null && depth < 16; depth++) {
            T found = value.apply(dict);
            if (found != null) {
                return found;
            }
            Integer parent = refValue(dict, "Parent");
            dict = parent != null ? dictOf(mObjects.get(parent)) : null;
        }
        return null;
    }

    private double[] boxValue(String dict, double[] fallback) {
        double[] box = numbers(arrayValue(dict, "CropBox"));
        if (box == null || box.length != 4) {
            box = numbers(arrayValue(dict, "MediaBox"));
        }
        return box != null && box.length == 4 ? box : fallback;
    }

    // --- small syntax helpers ---

    /** The outermost dictionary at the start of an object body, with its delimiters. */
    private static String dictOf(String body) {
        if (body == null) {
            return null;
        }
        int start = body.indexOf("<<");
        if (start < 0 || body.substring(0, start).trim().length() > 0) {
            return null;
        }
        int depth = 0;
        for (int i = start; i < body.length() - 1; i++) {
            if (body.charAt(i) == '<' && body.charAt(i + 1) == '<') {
                depth++;
                i++;
            } else if (body.charAt(i) == '>' && body.charAt(i + 1) == '>') {
                depth--;
                i++;
                if (depth == 0) {
                    return body.substring(start, i + 1);
                }
            }
        }
        return null;
    }

    /** The value text after /key at the top level of dict, resolving one indirect reference. */
    private String rawValue(String dict, String key) {
        Matcher m = Pattern.compile("/" + key + "(?![A-Za-z0-9])\\s*").matcher(dict);
        int depth = 0;
        int pos = 0;
        while (m.find()) {
            for (int i = pos; i < m.start(); i++) {
                if (dict.startsWith("<<", i)) { depth++; i++; }
                else if (dict.startsWith(">>", i)) { depth--; i++; }
            }
            pos = m.start();
            if (depth == 1) {
                return dict.substring(m.end());
            }
        }
        return null;
    }

    private String nameValue(String dict, String key, String fallback) {
        String v = rawValue(dict, key);
        if (v == null || !v.startsWith("/")) {
            return fallback;
        }
        Matcher m = Pattern.compile("/([A-Za-z0-9_.]+)").matcher(v);
        return m.lookingAt() ? m.group(1) : fallback;
    }

    private Integer refValue(String dict, String key) {
        String v = rawValue(dict, key);
        if (v == null) {
            return null;
        }
        Matcher m = REF.matcher(v);
        return m.lookingAt() ? Integer.valueOf(m.group(1)) : null;
    }

    private double number(String dict, String key, double fallback) {
        String v = rawValue(dict, key);
        if (v == null) {
            return fallback;
        }
        Matcher ref = REF.matcher(v);
        if (ref.lookingAt()) {
            v = mObjects.getOrDefault(Integer.parseInt(ref.group(1)), "");
        }
        Matcher m = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)").matcher(v);
        return m.lookingAt() ? Double.parseDouble(m.group()) : fallback;
    }

    private String arrayValue(String dict, String key) {
        String v = rawValue(dict, key);
        if (v == null) {
            return null;
        }
        Matcher ref = REF.matcher(v);
        if (ref.lookingAt()) {
            v = mObjects.getOrDefault(Integer.parseInt(ref.group(1)), "");
        }
        if (!v.startsWith("[")) {
            return null;
        }
        // The array ends at the first ']', so an array that holds a nested array is cut short
        // here, which a full PDF parser would not do.
        int end = v.indexOf(']');
        return end > 0 ? v.substring(1, end) : null;
    }

    private static double[] numbers(String array) {
        if (array == null) {
            return null;
        }
        Matcher m = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)").matcher(array);
        List<Double> values = new ArrayList<>();
        while (m.find()) {
            values.add(Double.parseDouble(m.group()));
        }
        double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
