/*
 * Stand-in for the XmlToJson library (com.github.smart-fun:XmlToJson, served only by JitPack).
 * Only what ESUtils.convertXMLtoPOJO calls: Builder(xml), forceList(path), build(), toString().
 * Elements become JSON objects keyed by tag name, attributes become keys, a text-only element
 * becomes its text, an element with attributes and text keeps the text under "content", repeated
 * siblings become arrays, and the forced paths are arrays even with one element.
 * A null or empty input gives an empty object.
 */
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

public class XmlToJson {

    private final JSONObject mJson;

    private XmlToJson(JSONObject json) {
        mJson = json;
    }

    @Override
    public String toString() {
        return mJson.toString();
    }

    public static class Builder {
        private final String mXml;
        private final Set<String> mForceListPaths = new HashSet<>();

        public Builder(String xml) {
            mXml = xml;
        }

        public Builder forceList(String path) {
            mForceListPaths.add(path);
            return this;
        }

        public XmlToJson build() {
            JSONObject root = new JSONObject();
            if (mXml == null || mXml.trim().isEmpty()) {
                return new XmlToJson(root);
            }
            try {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(new StringReader(mXml));
                int event = parser.next();
                while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                    event = parser.next();
                }
                if (event == XmlPullParser.START_TAG) {
                    readElement(parser, root, "");
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("Invalid XML", e);
            }
            return new XmlToJson(root);
        }

        // The parser stands on a START_TAG; reads the element and puts it into parent.
        private void readElement(XmlPullParser parser, JSONObject parent, String parentPath) throws Exception {
            String name = parser.getName();
            String path = parentPath + "/" + name;
            JSONObject element = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    readElement(parser, element, path);
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                }
            }
            String content = text.toString().trim();
            Object value = element;
            if (element.length() == 0) {
                value = content;
            } else if (!content.isEmpty()) {
                element.put("content", content);
            }
            put(parent, name, value, mForceListPaths.contains(path));
        }

        private static void put(JSONObject parent, String key, Object value, boolean forceList) throws JSONException {
            Object existing = parent.opt(key);
            if (existing instanceof JSONArray) {
                ((JSONArray) existing).put(value);
            } else if (existing != null) {
                JSONArray array = new JSONArray();
                array.put(existing);
                array.put(value);
                parent.put(key, array);
            } else if (forceList) {
                parent.put(key, new JSONArray().put(value));
            } else {
                parent.put(key, value);
            }
        }
    }
}
