/*
 * Builds a ProgramXML from a SAX stream describing a screen layout. A Program element gives size
 * and position, a Background section gives colour, picture and music, and each Window becomes a
 * typed window filled from its Clip children and a few named child elements. Names are matched on
 * localName, which XmlParser.parse supplies by enabling namespace processing. startElement reads
 * attributes and creates objects, characters() gathers text, and endElement stores it, so section,
 * windowType, window, picture and format carry state from a start tag to its end tag. Windows
 * collect in windowList, which is set on the program when Layout closes.
 */
package com.brivario.taopingmaster.modules.xml.program;

import android.text.TextUtils;

import com.brivario.taopingmaster.bean.program.templet.PictureItem;
import com.brivario.taopingmaster.bean.program.templet.ProgramXML;
import com.brivario.taopingmaster.bean.program.templet.TempletWindow;
import com.brivario.taopingmaster.bean.program.templet.WindowChild;
import com.brivario.taopingmaster.bean.program.templet.WindowDatetime;
import com.brivario.taopingmaster.bean.program.templet.WindowMarquee;
import com.brivario.taopingmaster.bean.program.templet.WindowMultimedia;
import com.brivario.taopingmaster.bean.program.templet.WindowPicture;
import com.brivario.taopingmaster.bean.program.templet.WindowVideo;
import com.brivario.taopingmaster.bean.program.templet.WindowWeather;
import com.brivario.taopingmaster.bean.program.templet.WindowWebView;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProgramXmlHandler extends DefaultHandler {

    /**
     * The text since the last tag: characters() appends each chunk, and every element start and
     * end clears it.
     */
    private String text;
    /**
     * Records which top-level section was entered last, "Window" or "Background". It decides
     * whether a Clip feeds the background or the current window, and it is never reset to null.
     */
    private String section;
    private String windowType;
    /**
     * Counts handleItem calls across the whole document and serves as the item id. Each window
     * Clip makes two calls, one at its start and one at its end, and a mode end tag makes another.
     */
    private int itemCounter;
    private TempletWindow window;
    private PictureItem picture;
    private String clipType;
    private String format;
    private List<TempletWindow> windowList = new ArrayList<>();
    private Long lastId = 0L;
    private ProgramXML program;

    public ProgramXmlHandler() {
    }

    public ProgramXmlHandler(ProgramXML program) {
        this.itemCounter = 0;
        this.program = program;
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        text = null;
        // x, y, w and h must be integer attributes. Integer.parseInt throws NumberFormatException
        // on a missing or non-numeric value, and that unchecked exception passes through
        // XmlParser.parse, which catches only checked errors.
        if ("Program".equals(localName)) {
            program = new ProgramXML();
            program.setResolution(attributes.getValue("resolution"));
            program.setX(Integer.parseInt(attributes.getValue("x")));
            program.setY(Integer.parseInt(attributes.getValue("y")));
            program.setWidth(Integer.parseInt(attributes.getValue("w")));
            program.setHeight(Integer.parseInt(attributes.getValue("h")));
        }
        if ("Window".equals(localName)) {
            section = "Window";
            windowType = attributes.getValue("type");
            // createWindow also stores the new window in the window field, so later tags of this
            // Window act on it.
            window = createWindow(windowType, attributes);
            window.setWindowType(attributes.getValue("type"));
            window.setX(Integer.parseInt(attributes.getValue("x")));
            window.setY(Integer.parseInt(attributes.getValue("y")));
            window.setWidth(Integer.parseInt(attributes.getValue("w")));
            window.setHeight(Integer.parseInt(attributes.getValue("h")));
        }
        if ("Background".equals(localName)) {
            section = "Background";
        }
        // A Clip is routed by the last section seen. Its type is remembered until the Clip end
        // tag, where the text arrives.
        if ("Clip".equals(localName) && "Background".equals(section)) {
            clipType = attributes.getValue("type");
        }
        if ("Clip".equals(localName) && "Window".equals(section)) {
            handleItem(attributes, null);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one text node in several chunks, so they are concatenated: "abc" then
        // "def" gives "abcdef".
        text = text == null ? new String(ch, start, length) : text + new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // When the handler was built with the no-argument constructor, a Program element must come
        // earlier in the document, because program is null until then.
        if ("color".equals(localName) && "Background".equals(section)) {
            program.setBackgroundColor(text);
        }
        if ("Clip".equals(localName) && "Background".equals(section)) {
            if ("picture".equals(clipType)) {
                program.setBackgroundPicture(text);
            }
            if ("music".equals(clipType)) {
                program.setBackgroundMusic(text);
            }
        }
        if ("Clip".equals(localName) && "Window".equals(section)) {
            handleItem(null, text);
        }
        if ("mode".equals(localName)) {
            // Gives DATATIME windows their mode through handleItem; for WEATHER windows the branch
            // below also stores it.
            handleItem(null, text);
        }
        //=======天气相关属性===========================================================
        if ("city".equals(localName)) { //城市名
            ((WindowWeather) window).setCity(text);
        }

        // The city branch above casts without checking windowType, so a city element outside a
        // WEATHER window throws ClassCastException. The refresh and url branches are guarded by
        // the window type instead.
        if ("refresh".equals(localName) && "WEATHER".equals(windowType)) { //刷新时间
            ((WindowWeather) window).setRefrsh(text);
        }

        if ("refresh".equals(localName) && "WEBVIEW".equals(windowType)) { //刷新时间
            ((WindowWebView) window).setRefresh(text);
        }

        if ("mode".equals(localName) && "WEATHER".equals(windowType)) { // 天气窗口模式
            ((WindowWeather) window).setMode(text);
        }

        if ("url".equals(localName) && "WEBVIEW".equals(windowType)) { //设置地址
            ((WindowWebView) window).setUrl(text);
        }

        if ("Window".equals(localName)) {
            windowList.add(window);
        }
        if ("Layout".equals(localName)) {
            program.setWindowList(windowList);
        }
        text = null;
    }

    /**
     * Chooses the window subtype from the type attribute, falling back to a plain TempletWindow
     * for an unknown or missing type. Only MARQUEE reads an extra attribute, bgColor, here.
     */
    private TempletWindow createWindow(String type, Attributes attributes) {
        if ("VIDEO".equals(type)) {
            window = new WindowVideo();
        } else if ("GALLERY".equals(type)) {
            window = new WindowPicture();
        } else if ("MULTIMEDIA".equals(type)) {
            window = new WindowMultimedia();
        } else if ("MARQUEE".equals(type)) {
            window = new WindowMarquee();
            ((WindowMarquee) window).setBgColor(attributes.getValue("bgColor"));
        } else if ("DATATIME".equals(type)) {
            window = new WindowDatetime();
        } else if ("WEATHER".equals(type)) {
            window = new WindowWeather();
        } else if ("WEBVIEW".equals(type)) {
            window = new WindowWebView();
        } else {
            window = new TempletWindow();
        }
        return window;
    }

    /**
     * Called with attributes at a Clip start, and with text at a Clip or mode end. At each of
     * these calls the text parameter equals the text field, so branches reading either one see the
     * same value.
     */
    private void handleItem(Attributes attributes, String text) {
        itemCounter++;
        if ("VIDEO".equals(windowType)) {
            WindowVideo video = (WindowVideo) window;
            if (!TextUtils.isEmpty(text)) {
                WindowChild item = new WindowChild();
                item.setUrl(text);
                item.setId(itemCounter);
                // A video Clip yields an item only at its end, and only with non-empty text. By
                // the counter trace, the first video gets id 2 and the second id 4.
                video.getVideoList().add(item);
            }

        } else if ("GALLERY".equals(windowType)) {
            WindowPicture photo = (WindowPicture) window;
            if (attributes != null) {
                // The item is built at the Clip start and kept in picture until the end tag
                // supplies its URL; with no text it is dropped. Ids come from the start call, so
                // two clips give ids 1 and 3.
                picture = new PictureItem();
                picture.setId(itemCounter);
                picture.setTime(attributes.getValue("time"));
                picture.setHrefUrl(attributes.getValue("href"));
                picture.setGesture(attributes.getValue("gesture"));
            }
            if (!TextUtils.isEmpty(text)) {
                picture.setUrl(this.text);
                photo.getPictureList().add(picture);
            }

        } else if ("MULTIMEDIA".equals(windowType)) { // 图片视频窗口模板
            WindowMultimedia multimedia = (WindowMultimedia) window;
            if (attributes != null) {
                // format persists until the next Clip start. Video items are made only at the end,
                // while picture items are made at the start, as in GALLERY.
                format = attributes.getValue("format");
                if ("picture".equals(format)) {
                    picture = new PictureItem();
                    picture.setId(itemCounter);
                    picture.setTime(attributes.getValue("time"));
                    picture.setHrefUrl(attributes.getValue("href"));
                    picture.setGesture(attributes.getValue("gesture"));
                }

            }
            if ("video".equals(format) && !TextUtils.isEmpty(text)) {
                PictureItem item = new PictureItem();
                item.setUrl(text);
                item.setId(itemCounter);
                item.setType("video");
                multimedia.getMaterialList().add(item);
            }
            if ("picture".equals(format) && !TextUtils.isEmpty(text)) {
                picture.setUrl(text);
                picture.setType("picture");
                multimedia.getMaterialList().add(picture);
            }

        } else if ("MARQUEE".equals(windowType)) {
            WindowMarquee marquee = (WindowMarquee) window;
            if (!TextUtils.isEmpty(text)) {
                // Each non-empty Clip replaces the content, so the last one wins; textColor comes
                // from the Clip's start tag.
                marquee.setmContent(this.text);
            }
            if (attributes != null) {
                marquee.setTextColor(attributes.getValue("textColor"));
            }

        } else if ("DATATIME".equals(windowType)) {
            // 日期时间
            ((WindowDatetime) window).setMode(this.text);
        } else if ("WEATHER".equals(windowType)) { // 天气窗口模板
            // The weather and web-view settings are filled by endElement's city, refresh, mode and
            // url branches.
            WindowWeather weather = (WindowWeather) window;

        } else if ("WEBVIEW".equals(windowType)) { // 网页窗口
            WindowWebView web = (WindowWebView) window;

        }
    }

    public ProgramXML getProgram() {
        return program;
    }

    public void setProgram(ProgramXML program) {
        this.program = program;
    }
}
