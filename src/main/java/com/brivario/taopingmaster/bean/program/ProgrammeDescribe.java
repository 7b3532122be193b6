/*
 * Holds a program's description: content and preview content text, a zip URL, a size, an id, a
 * creation time and a delete flag. Parsed ProgramXML forms of the content and preview are kept
 * beside them. Only the seven plain fields go through the Parcel, in the order writeToParcel
 * writes and the Parcel constructor reads. The two ProgramXML fields are transient and are null on
 * any copy read from a Parcel. Strings are written as they are, so a null content stays null after
 * a round trip, unlike ProgramData, which turns null strings into empty ones.
 */
package com.brivario.taopingmaster.bean.program;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivario.taopingmaster.bean.program.templet.ProgramXML;

public class ProgrammeDescribe implements Parcelable {

    private String content;
    private String createddtm;
    private int deleteflag;
    private int id;
    private String previewcontent;
    private String zipurl;
    private long size;

    /**
     * transient also keeps these out of Java serialization, so whoever needs the parsed form must
     * set it again after the object is rebuilt.
     */
    private transient ProgramXML contentXML;
    private transient ProgramXML previewContentXML;

    @Override
    public String toString() {
        // Includes the two parsed XML objects but leaves out size.
        return "ProgrammeDescribe{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", previewcontent='" + previewcontent + '\'' +
                ", zipurl='" + zipurl + '\'' +
                ", createddtm='" + createddtm + '\'' +
                ", deleteflag=" + deleteflag +
                ", contentXML=" + contentXML +
                ", previewContentXML=" + previewContentXML +
                '}';
    }

    public ProgrammeDescribe() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPreviewcontent() {
        return previewcontent;
    }

    public void setPreviewcontent(String previewcontent) {
        this.previewcontent = previewcontent;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public ProgramXML getContentXML() {
        return contentXML;
    }


    public void setContentXML(ProgramXML contentXML) {
        this.contentXML = contentXML;
    }

    public ProgramXML getPreviewContentXML() {
        return previewContentXML;
    }

    public void setPreviewContentXML(ProgramXML previewContentXML) {
        this.previewContentXML = previewContentXML;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read in the same order writeToParcel writes: content, createddtm, deleteflag, id,
     * previewcontent, zipurl, size.
     */
    public ProgrammeDescribe(Parcel in) {
        content = in.readString();
        createddtm = in.readString();
        deleteflag = in.readInt();
        id = in.readInt();
        previewcontent = in.readString();
        zipurl = in.readString();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel.writeString accepts null, so null strings need no default here, and flags is
        // ignored.
        out.writeString(content);
        out.writeString(createddtm);
        out.writeInt(deleteflag);
        out.writeInt(id);
        out.writeString(previewcontent);
        out.writeString(zipurl);
        out.writeLong(size);
    }

    /**
     * Android finds this field by name to rebuild the object, which is how ProgramData's
     * readParcelable call gets its nested describe.
     */
    public static Creator<ProgrammeDescribe> CREATOR = new Creator<ProgrammeDescribe>() {
        public ProgrammeDescribe createFromParcel(Parcel in) {
            return new ProgrammeDescribe(in);
        }
        public ProgrammeDescribe[] newArray(int size) {
            return new ProgrammeDescribe[size];
        }
    };

}
