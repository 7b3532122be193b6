/*
 * Describes one user material (a picture, video, audio or PDF file, or a directory) with its
 * server naming, checksum, review status and display data. It can be passed between Android
 * components through Parcelable. The write and read sides must keep the same field order.
 * getMaterialType maps a file name's suffix to one of the TYPE constants. equals and hashCode
 * treat two materials as the same only through their id, so collections and lookups depend on id
 * being set.
 */
package com.brivario.taopingmaster.bean.material;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户素材实体
 */
public class Material implements Parcelable {

    /**
     * STATUS values are the ones the status field holds.
     */
    public static final int STATUS_APPROVE = 1; // 已经审核通过
    public static final int STATUS_UNAPPROVE = 0; // 尚未审核
    public static final int STATUS_REFER = 2; // 材料审核不通过
    public static final int STATUS_UPLOADING = 3; // 材料上传中
    public static final int STATUS_UPLOAD_FAILURE = 4; // 材料上传失败
    public static final int STATUS_ALL = -1; // 全部

    public static final int TYPE_PICTURE = 0; // 图片
    public static final int TYPE_TEXT = 1; // 文字
    public static final int TYPE_VIDEO = 2; // 视频
    public static final int TYPE_VOICE = 3; // 语音
    /**
     * TYPE_ALL and NONE are not file types. getMaterialType returns NONE when no suffix matches.
     */
    public static final int TYPE_ALL = 4;
    public static final int TYPE_PDF = 5; // PDF
    public static final int NONE = -1;

    /**
     * Suffixes are compared against the lower-cased name, so every entry must stay lower case with
     * its leading dot.
     */
    private static String[] PICTURE_SUFFIX = {
            ".jpg", ".jpeg", ".bmp", ".gif", ".png"
    };

    private static String[] VIDEO_SUFFIX = {
            ".avi", ".mov", ".mpeg", ".mpg", ".mp4", ".rmvb", ".rm", ".dat", ".ts", ".wmv", ".flv"
    };

    private static String[] AUDIO_SUFFIX = {
            ".wma", ".wav", ".mp3"
    };

    private static String[] PDF_SUFFIX = {
            ".pdf"
    };

    private Long id;
    private Long ownerId;
    private String materialName;        // 素材名称
    private String serviceMaterialName; // 在 文件服务器 上的名称
    private String md5;                 // md5
    private int type;                   // 类型 0 图片, 1 文字, 2 视频, 3 语音
    private long size;                  // 文件大小
    private String url;                 // 文件地址
    private long categoryId;            // 所属分类id
    private Integer status;             // 状态      0 未审核; 1 已审核; 2  审核不通过; 3 上传中
    private String createdDtm;          // 创建时间
    private String videoUrl;            // 视频链接
    private String thumbnailUrl;        // 缩略图url
    private boolean isDirectory;
    private int width;                  // 图片或者视频的宽度
    private int height;                 // 图片或者视频的高度
    private boolean isPlaying = false;
    private int hourlong;//时长
    private String categoryname;//文件夹名字

    public Material() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any change to one side must
     * be mirrored on the other. width, height, isPlaying and categoryname are not in the parcel,
     * so they come back as 0, 0, false and null.
     */
    protected Material(Parcel in) {
        // readValue with a class loader restores the nullable Longs, including null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        ownerId = (Long) in.readValue(Long.class.getClassLoader());
        materialName = in.readString();
        serviceMaterialName = in.readString();
        md5 = in.readString();
        type = in.readInt();
        size = in.readLong();
        url = in.readString();
        categoryId = in.readLong();
        // A null status is written as -1, so after a round trip it reads back as -1, not null.
        status = in.readInt();
        createdDtm = in.readString();
        videoUrl = in.readString();
        thumbnailUrl = in.readString();
        isDirectory = in.readByte() != 0;
        hourlong = in.readInt();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getServiceMaterialName() {
        return serviceMaterialName;
    }

    public void setServiceMaterialName(String serviceMaterialName) {
        this.serviceMaterialName = serviceMaterialName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setIsDirectory(boolean directory) {
        isDirectory = directory;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getHourlong() {
        return hourlong;
    }

    public void setHourlong(int hourlong) {
        this.hourlong = hourlong;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    /**
     * Leaves out thumbnailUrl, isDirectory, width, height, isPlaying, hourlong and categoryname.
     */
    @Override
    public String toString() {
        return "UserMaterial{" +
                "id=" + id +
                ", ownerId=" + ownerId +
                ", materialName='" + materialName + '\'' +
                ", serviceMaterialName='" + serviceMaterialName + '\'' +
                ", md5='" + md5 + '\'' +
                ", type=" + type +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", categoryId=" + categoryId +
                ", status=" + status +
                ", createdDtm='" + createdDtm + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
    /**
     * Checks suffix groups in order: picture, video, audio, then PDF. For example "Clip.MP4" is
     * lower-cased and returns TYPE_VIDEO. "notes.txt", null or "" return NONE, and TYPE_TEXT is
     * never returned.
     */
    public static int getMaterialType(String name) {
        if (!TextUtils.isEmpty(name)) {
            String lowerName = name.toLowerCase();
            for (String suffix : PICTURE_SUFFIX) {
                if (lowerName.endsWith(suffix)) {
                    return TYPE_PICTURE;
                }
            }
            for (String suffix : VIDEO_SUFFIX) {
                if (lowerName.endsWith(suffix)) {
                    return TYPE_VIDEO;
                }
            }
            for (String suffix : AUDIO_SUFFIX) {
                if (lowerName.endsWith(suffix)) {
                    return TYPE_VOICE;
                }
            }
            for (String suffix : PDF_SUFFIX){
                if (lowerName.endsWith(suffix)){
                    return TYPE_PDF;
                }
            }
        }
        return NONE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used so that null ids survive the round trip.
        dest.writeValue(id);
        dest.writeValue(ownerId);
        dest.writeString(materialName);
        dest.writeString(serviceMaterialName);
        dest.writeString(md5);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeString(url);
        dest.writeLong(categoryId);
        dest.writeInt(status!=null?status:-1);
        dest.writeString(createdDtm);
        dest.writeString(videoUrl);
        dest.writeString(thumbnailUrl);
        // The boolean travels as one byte, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isDirectory ? 1 : 0));
        dest.writeInt(hourlong);
    }

    /**
     * Equality depends only on id and exact runtime class. A material with a null id equals only
     * itself, even when the other object's id is also null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        Material tempMaterial = (Material) obj;
        if ((id == null) || !id.equals(tempMaterial.getId())) {
            return false;
        }
        return true;
    }

    /**
     * Hashes on id alone, matching equals, so objects that are equal always share a hash. A null
     * id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel, through the protected
     * constructor.
     */
    public static final Creator<Material> CREATOR = new Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel in) {
            return new Material(in);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
