/*
 * Carries one program's metadata across Android Parcels: ids, name, screen size and orientation,
 * play time, URL, flags, counts and a nested ProgrammeDescribe. writeToParcel and the Parcel
 * constructor walk the same fields in the same order, and that order is the format, so a field
 * added to one must go in the same place in the other. Nulls are flattened on write: most numbers
 * become -1; playtime, allowvideo and materialtotalsize become 0; strings become "". Only the last
 * five fields use -10, the one marker the reader turns back into null. starttime, endtime,
 * singPlayType, State, userMaterialList and programDescribeStr are not parcelled.
 */
package com.brivario.taopingmaster.bean.program;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProgramData implements Parcelable {

    private Long id;
    private Long ownerid;
    private String programmename;
    private Long describeid;
    private String describemd5;
    private Integer categoryid;
    private Integer status;      //0:视频节目单  1:应用节目单
    private Integer orientation;     //0:横向      1:纵向
    private Integer screenwidth;
    private Integer screenheight;
    private Integer playtime;
    private String url;
    private Integer type;
    private String createddtm;
    private Integer deleteflag;
    private String bgMusicName;
    private Integer allowvideo;
    private Long materialtotalsize;
    private Integer singPlayType = 0;// 0:暂停后重新播放  1:暂停后继续播放

    private ProgrammeDescribe programmeDescribe;

    private String starttime;
    private String endtime;
    /**
     * Separate from status: it is set by the long constructor's state argument or by setState, and
     * it does not survive a parcel round trip.
     */
    private Integer State;

    private Integer sourceflag;  //素材来源 0-网盘， 1-收藏
    private Integer versionflag; //版本标志，判断节目的类型 0-增加节目 -1 > 新版本发布的版本
    private Integer playtype;  //G8播放类型

    private Long viewscount;
    private Long playcount;

    /**
     * Filled only through setUserMaterialList, since no constructor sets it, and it is not
     * parcelled, so a copy read from a Parcel has null here.
     */
    private List<MaterialUrl> userMaterialList;

    public ProgramData() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Sets every field except programmeDescribe and userMaterialList, which stay null until their
     * setters run. The argument order is not the field order: starttime comes before
     * materialtotalsize, and state fills the field State. Positional calls need care.
     */
    public ProgramData(Long id, Long ownerid, String programmename, Long describeid, String describemd5, Integer categoryid, Integer status, Integer orientation, Integer screenwidth, Integer screenheight, Integer playtime, String url, Integer type, String createddtm, Integer deleteflag, String bgMusicName, Integer allowvideo, String starttime, Long materialtotalsize, String endtime, Integer singPlayType, Integer state,Integer sourceflag, Integer versionflag, Integer playtype,Long viewscount,Long playcount,String programDescribeStr) {
        this.id = id;
        this.ownerid = ownerid;
        this.programmename = programmename;
        this.describeid = describeid;
        this.describemd5 = describemd5;
        this.categoryid = categoryid;
        this.status = status;
        this.orientation = orientation;
        this.screenwidth = screenwidth;
        this.screenheight = screenheight;
        this.playtime = playtime;
        this.url = url;
        this.type = type;
        this.createddtm = createddtm;
        this.deleteflag = deleteflag;
        this.bgMusicName = bgMusicName;
        this.allowvideo = allowvideo;
        this.starttime = starttime;
        this.materialtotalsize = materialtotalsize;
        this.endtime = endtime;
        this.singPlayType = singPlayType;
        this.State = state;
        this.sourceflag = sourceflag;
        this.versionflag = versionflag;
        this.playtype = playtype;
        this.viewscount = viewscount;
        this.playcount = playcount;
        this.programDescribeStr = programDescribeStr;
    }

    // -10 marks a null value for the nullable trailing fields
    public void writeToParcel(Parcel out, int flags) {
        // id is unboxed with no null check, so it must be set before the object is parcelled,
        // unlike the fields after it.
        out.writeLong(id);
        // A null categoryid is written as -1 and read back as -1, not null. The same holds for
        // each -1, 0 and "" default down to materialtotalsize.
        out.writeInt(this.categoryid != null ? this.categoryid.intValue() : -1);
        out.writeString(this.createddtm != null ? this.createddtm : "");
        out.writeInt(this.deleteflag != null ? this.deleteflag.intValue() : -1);
        out.writeLong(this.describeid != null ? this.describeid.longValue() : -1);
        out.writeString(this.describemd5 != null ? this.describemd5 : "");
        out.writeInt(this.orientation != null ? this.orientation.intValue() : -1);
        out.writeLong(this.ownerid != null ? this.ownerid.longValue() : -1);
        // playtime defaults to 0 rather than -1, so a missing play time and a zero play time read
        // back the same.
        out.writeInt(this.playtime != null ? this.playtime.intValue() : 0);
        // The flag is passed on to ProgrammeDescribe.writeToParcel, which ignores its flags. A
        // null programmeDescribe is written as a null marker and read back as null.
        out.writeParcelable(this.programmeDescribe, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeString(this.programmename != null ? this.programmename : "");
        out.writeInt(this.screenheight != null ? this.screenheight.intValue() : -1);
        out.writeInt(this.screenwidth != null ? this.screenwidth.intValue() : -1);
        out.writeInt(this.status != null ? this.status.intValue() : -1);
        out.writeInt(this.type != null ? this.type.intValue() : -1);
        out.writeString(this.url != null ? this.url : "");

        out.writeString(this.bgMusicName != null ? this.bgMusicName : "");

        out.writeInt(this.allowvideo != null ? this.allowvideo.intValue() : 0);
        out.writeLong(this.materialtotalsize != null ? this.materialtotalsize.longValue() : 0);

        // These five use -10 so the reader can restore null: a null sourceflag writes -10, reads
        // -10 and becomes null again. A real value of -10 would also come back as null.
        out.writeInt(this.sourceflag != null ? this.sourceflag.intValue() : -10);
        out.writeInt(this.versionflag != null ? this.versionflag.intValue() : -10);
        out.writeInt(this.playtype != null ? this.playtype.intValue() : -10);
        out.writeLong(this.viewscount != null ?  this.viewscount.longValue() :-10);
        out.writeLong(this.playcount != null ?  this.playcount.longValue() :-10);
    }

    /**
     * Android finds this field by name to rebuild ProgramData objects, and each one is built by
     * the Parcel constructor below.
     */
    public static Parcelable.Creator<ProgramData> CREATOR = new Parcelable.Creator<ProgramData>() {
        public ProgramData createFromParcel(Parcel in) {
            return new ProgramData(in);
        }

        public ProgramData[] newArray(int size) {
            return new ProgramData[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, and a mismatch shifts every later read onto
     * the wrong field. Fields that are not parcelled keep their initial values, so singPlayType
     * comes back as 0, and starttime, endtime, State and programDescribeStr come back as null.
     */
    public ProgramData(Parcel in) {
        id = in.readLong();
        categoryid = in.readInt();
        createddtm = in.readString();
        deleteflag = in.readInt();
        describeid = in.readLong();
        describemd5 = in.readString();
        orientation = in.readInt();
        ownerid = in.readLong();
        playtime = in.readInt();
        // Uses ProgrammeDescribe's class loader so the nested object's CREATOR can be found.
        programmeDescribe = in.readParcelable(ProgrammeDescribe.class.getClassLoader());
        programmename = in.readString();
        screenheight = in.readInt();
        screenwidth = in.readInt();
        status = in.readInt();
        type = in.readInt();
        url = in.readString();

        bgMusicName = in.readString();

        allowvideo = in.readInt();
        materialtotalsize = in.readLong();

        sourceflag = in.readInt();
        // Only these trailing fields map the -10 marker back to null, while earlier -1 values stay
        // as -1.
        if (sourceflag == -10)
            sourceflag = null;

        versionflag = in.readInt();
        if (versionflag == -10)
            versionflag = null;


        playtype = in.readInt();
        if (playtype == -10)
            playtype = null;

        // The Long is unboxed for the comparison, so the -10 just read as a long matches here.
        viewscount = in.readLong();
        if (viewscount == -10)
            viewscount = null;
        playcount = in.readLong();
        if (playcount == -10)
            playcount = null;

    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerid() {
        return this.ownerid;
    }

    public void setOwnerid(Long ownerid) {
        this.ownerid = ownerid;
    }

    public String getProgrammename() {
        return this.programmename;
    }

    public void setProgrammename(String programmename) {
        this.programmename = programmename;
    }

    public Long getDescribeid() {
        return this.describeid;
    }

    public void setDescribeid(Long describeid) {
        this.describeid = describeid;
    }

    public String getDescribemd5() {
        return this.describemd5;
    }

    public void setDescribemd5(String describemd5) {
        this.describemd5 = describemd5;
    }

    public Integer getCategoryid() {
        return this.categoryid;
    }

    public void setCategoryid(Integer categoryid) {
        this.categoryid = categoryid;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    public Integer getOrientation() {
        return this.orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public Integer getScreenwidth() {
        return this.screenwidth;
    }

    public void setScreenwidth(Integer screenwidth) {
        this.screenwidth = screenwidth;
    }

    public Integer getScreenheight() {
        return this.screenheight;
    }

    public void setScreenheight(Integer screenheight) {
        this.screenheight = screenheight;
    }

    public Integer getPlaytime() {
        return this.playtime;
    }

    public void setPlaytime(Integer playtime) {
        this.playtime = playtime;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public String getCreateddtm() {
        return this.createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public Integer getDeleteflag() {
        return this.deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }


    public String getBgMusicName() {
        return this.bgMusicName;
    }

    public void setBgMusicName(String bgMusicName) {
        this.bgMusicName = bgMusicName;
    }

    public Integer getAllowvideo() {
        return this.allowvideo;
    }

    public void setAllowvideo(Integer allowvideo) {
        this.allowvideo = allowvideo;
    }


    public List<MaterialUrl> getUserMaterialList() {
        return userMaterialList;
    }

    public void setUserMaterialList(List<MaterialUrl> userMaterialList) {
        this.userMaterialList = userMaterialList;
    }

    public ProgrammeDescribe getProgrammeDescribe() {
        return programmeDescribe;
    }

    public void setProgrammeDescribe(ProgrammeDescribe programmeDescribe) {
        this.programmeDescribe = programmeDescribe;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public Long getMaterialtotalsize() {
        return materialtotalsize;
    }

    public void setMaterialtotalsize(Long materialtotalsize) {
        this.materialtotalsize = materialtotalsize;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public Integer getSingPlayType() {
        return singPlayType;
    }

    public void setSingPlayType(Integer singPlayType) {
        this.singPlayType = singPlayType;
    }

    public Integer getState() {
        return State;
    }

    public void setState(Integer state) {
        State = state;
    }

    public Integer getSourceflag() {
        return sourceflag;
    }

    public void setSourceflag(Integer sourceflag) {
        this.sourceflag = sourceflag;
    }

    public Integer getVersionflag() {
        return versionflag;
    }

    public void setVersionflag(Integer versionflag) {
        this.versionflag = versionflag;
    }

    public Integer getPlaytype() {
        return playtype;
    }

    public void setPlaytype(Integer playtype) {
        this.playtype = playtype;
    }

    public Long getViewscount() {
        return viewscount;
    }

    public void setViewscount(Long viewscount) {
        this.viewscount = viewscount;
    }

    public Long getPlaycount() {
        return playcount;
    }

    public void setPlaycount(Long playcount) {
        this.playcount = playcount;
    }

    /**
     * Set by the last argument of the long constructor or by its setter. It is not parcelled, so
     * it is null on a copy read from a Parcel.
     */
    private String programDescribeStr;

    public String getProgramDescribeStr() {
        return programDescribeStr;
    }

    public void setProgramDescribeStr(String programDescribeStr) {
        this.programDescribeStr = programDescribeStr;
    }
}
