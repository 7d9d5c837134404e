package com.normezo.watch.watchface.utils;

import android.util.Log;

import com.normezo.watch.watchface.model.WatchFaceInfoModule;
import com.normezo.watch.watchface.model.WatchFaceModule;
import com.normezo.watch.watchface.model.WatchFaceModuleItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the XML files of a .wfz watch face. The caller closes the stream.
 */
public class WatchFaceXmlSaxParser {
    /**
     * Nesting level of the current element: 1 is the root, 2 its children. Deeper elements are
     * ignored.
     */
    private static final String TAG = "WatchFaceXmlSaxParser";

    /**
     * Reads watchface.xml or a font.xml: the root's attributes go to the module, and every child
     * element of the root becomes an item with all its attributes (its kind is the "type"
     * attribute). Returns null for bad XML or a bad number.
     */
    public static WatchFaceModule parseWatchFace(InputStream is) throws IOException {
        final WatchFaceModule module = new WatchFaceModule();
        final List<WatchFaceModuleItem> items = new ArrayList<>();
        boolean ok = parse(is, new DefaultHandler() {
            private int depth;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                depth++;
                if (depth == 1) {
                    // Uses qName because the default factory is not namespace aware, and localName
                    // can then be empty.
                    for (int i = 0; i < attrs.getLength(); i++) {
                        module.setValue(attrs.getQName(i), attrs.getValue(i));
                    }
                } else if (depth == 2) {
                    WatchFaceModuleItem item = new WatchFaceModuleItem();
                    for (int i = 0; i < attrs.getLength(); i++) {
                        item.setValue(attrs.getQName(i), attrs.getValue(i));
                    }
                    items.add(item);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                depth--;
            }
        });
        // On failure, items may hold part of the file; it is dropped along with the module.
        if (!ok) {
            return null;
        }
        module.setWatchFaceItemList(items);
        return module;
    }

    /**
     * Reads description.xml: each child element of the root is a key, its text the value.
     * Returns null for bad XML.
     */
    public static WatchFaceInfoModule parseWatchFaceInfo(InputStream is) throws IOException {
        final WatchFaceInfoModule info = new WatchFaceInfoModule();
        boolean ok = parse(is, new DefaultHandler() {
            private int depth;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                depth++;
                // Cleared at every start tag, so a child with nested elements keeps only the text
                // from its last nested start tag on.
                text.setLength(0);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                // SAX may split one text node over several calls, so the text is appended rather
                // than set.
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                // Checked before the decrement, while depth still counts the element being closed.
                if (depth == 2) {
                    info.setValue(qName, text.toString().trim());
                }
                depth--;
            }
        });
        return ok ? info : null;
    }

    private static boolean parse(InputStream is, DefaultHandler handler) throws IOException {
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
            return true;
        } catch (SAXException | ParserConfigurationException | NumberFormatException e) {
            Log.d(TAG, "parse failure: " + e);
            return false;
        }
    }
}
