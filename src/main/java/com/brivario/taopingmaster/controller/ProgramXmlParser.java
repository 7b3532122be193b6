/*
 * Turns program XML text into a ProgramXML by feeding it to the shared XmlParser together with a
 * fresh ProgramXmlHandler.
 */
package com.brivario.taopingmaster.controller;

import android.text.TextUtils;

import com.brivario.taopingmaster.bean.program.templet.ProgramXML;
import com.brivario.taopingmaster.modules.xml.XmlParser;
import com.brivario.taopingmaster.modules.xml.program.ProgramXmlHandler;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class ProgramXmlParser {

    public interface ParseCallback {
        public void onSuccess();

        public void onError(String res);
    }

    private static ProgramXmlParser instance;

    public static ProgramXmlParser getInstance() {
        if (instance == null) {
            instance = new ProgramXmlParser();
        }
        return instance;
    }

    public ProgramXML parseProgramXml(String xmlData) {
        // Null or empty text returns null, and so do a failed parse and an encoding error.
        if (TextUtils.isEmpty(xmlData)) {
            return null;
        }

        ProgramXmlHandler xmlHandler = new ProgramXmlHandler();
        try {
            // Encoding to UTF-8 and decoding with UTF-8 gives back an equal string; the bytes
            // actually parsed come from res.getBytes(), which uses the platform default charset,
            // UTF-8 on Android.
            String res = new String(xmlData.getBytes("UTF-8"), "UTF-8");
            if (XmlParser.getInstance().parse(new ByteArrayInputStream(res.getBytes()), xmlHandler)) {
                return xmlHandler.getProgram();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
