package com.brivario.taopingmaster.modules.xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Shared instance, created on the first call to getInstance without any locking.
 */
public class XmlParser {

    private static XmlParser instance;

    public static XmlParser getInstance() {
        if (instance == null) instance = new XmlParser();
        return instance;
    }

    /**
     * xml解析
     *
     * @param is
     * @param handler
     * @return false when the document could not be read or parsed whole
     */
    public boolean parse(InputStream is, DefaultHandler handler) {
        // Both the stream and the handler are required; either one null throws
        // IllegalArgumentException before a parser is built.
        if (handler == null || is == null) {
            throw new IllegalArgumentException("parseXML FIAL handler is null");
        }
        try {
            // 1.解析器工厂
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // 处理器按localName取元素名, SAX只在命名空间处理开启时给出localName
            factory.setNamespaceAware(true);
            // 2.解析器
            SAXParser parser = factory.newSAXParser();
            // 3.获取读取器
            XMLReader reader = parser.getXMLReader();
            // 禁用外部实体，解析器不支持时照常解析
            try {
                // External general and parameter entities are turned off so the document cannot
                // pull in outside resources. A parser that rejects these features throws
                // SAXException, which is caught here so the parse still runs.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            // 4.设置内容处理器
            reader.setContentHandler(handler);
            // 5.解析xml
            parser.parse(is, handler);
            return true;
        } catch (ParserConfigurationException e) {
            // Configuration, SAX and I/O errors are printed and not rethrown; the caller learns of
            // them from the false result, since the handler holds only part of the document.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
