/*
 * Holds one order's fields as nullable wrappers and moves them across an Android Parcel.
 * writeToParcel writes a fixed sequence of nineteen values, turning most null numbers into -1, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order. The play and
 * watch counts, launch and shutdown times, and buyer name, phone and nickname fields are not in
 * that sequence, so a parcelled copy has them null. getTimeStr is independent of the parcel code
 * and turns a seconds string into an hh:mm label.
 */
package com.brivario.taopingmaster.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {
	private Long ID;
	private String orderNO;
	private Long ownerID;
	private Float totalMoney;
	/**
	 * state starts at -1 rather than null, which is the same value writeToParcel writes for a
	 * missing state.
	 */
	private Integer state = -1;
	private String startDate;
	private String endDate;
	private Long programmeID;
	private String programmeImgUrl;
	private String createdDtm;
	private String remark;
	private Integer imgCount;
    private Integer areaType;
    private Integer sourceFlag = -1;  // 来源标识位0：现金采购
    private Integer changeFlag = -1;  // 是否有替换节目标识位0：未替换，1：已替换（显示在审核中）
    private Integer changeState = -1; // 替换状态-1：默认，0：审核中，1：审核完毕
    private Long playCount;      // 播放总次数
    private Long watchCount;     // 受众人数
    private String launchTime;   // 开始投放时间
    private String shutdownTime; // 结束投放时间
    private String goodsName;
    private Integer goodsCount;
    private Integer discount;
    private String buyerName;
    private String buyerPhoneNumber;
    private String wechatNickName;

    /**
     * Reads must stay in exactly the order writeToParcel writes; inserting or moving one field
     * shifts every later read onto the wrong value. Numbers come back unboxed, so a field that was
     * null arrives as its marker (-1, or 0 for goodsCount), not as null.
     */
    protected Order(Parcel in) {
        ID = in.readLong();
        orderNO = in.readString();
        ownerID = in.readLong();
        totalMoney = in.readFloat();
        state = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        programmeID = in.readLong();
        programmeImgUrl = in.readString();
        createdDtm = in.readString();
        remark = in.readString();
        imgCount = in.readInt();
        areaType = in.readInt();
        sourceFlag = in.readInt();
        changeFlag = in.readInt();
        changeState = in.readInt();
        goodsName = in.readString();
        goodsCount = in.readInt();
        discount = in.readInt();
        // Only discount turns the -1 marker back into null, so a real discount of -1 is also read
        // back as null.
        if (discount == -1) {
            discount = null;
        }
    }

    /**
     * Android uses CREATOR to rebuild an Order from a parcel and to allocate arrays of them.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public Long getID() {
		return ID;
	}
	public void setID(Long ID) {
		this.ID = ID;
	}
	public String getOrderNO() {
		return orderNO;
	}
	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}
	public Long getOwnerID() {
		return ownerID;
	}
	public void setOwnerID(Long ownerID) {
		this.ownerID = ownerID;
	}
	public Float getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(Float totalMoney) {
		this.totalMoney = totalMoney;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public Long getProgrammeID() {
		return programmeID;
	}
	public void setProgrammeID(Long programmeID) {
		this.programmeID = programmeID;
	}
	public String getProgrammeImgUrl() {
		return programmeImgUrl;
	}
	public void setProgrammeImgUrl(String programmeImgUrl) {
		this.programmeImgUrl = programmeImgUrl;
	}
	public String getCreatedDtm() {
		return createdDtm;
	}
	public void setCreatedDtm(String createdDtm) {
		this.createdDtm = createdDtm;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getImgCount() {
		return imgCount;
	}
	public void setImgCount(Integer imgCount) {
		this.imgCount = imgCount;
	}
	public Integer getAreaType() {
		return areaType;
	}
	public void setAreaType(Integer areaType) {
		this.areaType = areaType;
	}

    public Integer getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(Integer sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public Integer getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(Integer changeFlag) {
        this.changeFlag = changeFlag;
    }

    public Integer getChangeState() {
        return changeState;
    }

    public void setChangeState(Integer changeState) {
        this.changeState = changeState;
    }

    public Long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Long playCount) {
        this.playCount = playCount;
    }

    public Long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(Long watchCount) {
        this.watchCount = watchCount;
    }

    public String getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public String getShutdownTime() {
        return shutdownTime;
    }

    public void setShutdownTime(String shutdownTime) {
        this.shutdownTime = shutdownTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerPhoneNumber() {
        return buyerPhoneNumber;
    }

    public void setBuyerPhoneNumber(String buyerPhoneNumber) {
        this.buyerPhoneNumber = buyerPhoneNumber;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitive writes cannot hold null, so each nullable number is replaced by a marker,
        // which is -1 for every field except goodsCount.
        dest.writeLong(ID != null ? ID : -1);
        dest.writeString(orderNO);
        dest.writeLong(ownerID != null ? ownerID : -1);
        dest.writeFloat(totalMoney != null ? totalMoney : -1);
        dest.writeInt(state != null ? state : -1);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeLong(programmeID != null ? programmeID : -1);
        dest.writeString(programmeImgUrl);
        dest.writeString(createdDtm);
        dest.writeString(remark);
        dest.writeInt(imgCount != null ? imgCount : -1);
        dest.writeInt(areaType != null ? areaType : -1);
        dest.writeInt(sourceFlag != null ? sourceFlag : -1);
        dest.writeInt(changeFlag != null ? changeFlag : -1);
        dest.writeInt(changeState != null ? changeState : -1);
        dest.writeString(goodsName);
        // goodsCount uses 0 rather than -1 as its null marker, so after a round trip a missing
        // count reads as zero.
        dest.writeInt(goodsCount != null ? goodsCount : 0);
        dest.writeInt(discount != null ? discount : -1);
    }
	/**
	 * Returns null for null, "-1" or "-2". A string of digits is read as seconds, cut down to
	 * whole minutes and split into zero-padded hours and minutes; any other string is returned
	 * unchanged. For "3900": 3900 / 60 = 65 minutes, 65 / 60 = 1 hour, 65 % 60 = 5, giving
	 * "01:05". Hours do not wrap at 24, so "90000" gives "25:00".
	 */
	public String getTimeStr(String str){
        if(str == null || "-1".equals(str) || "-2".equals(str))
            return null;
        // A digit string too large for an int makes Integer.parseInt throw NumberFormatException.
        if(str.matches("^\\d+$")){
            int time = Integer.parseInt(str) / 60;
            int hour = time / 60;
            int minute = time % 60;
            return (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
        }else{
            return str;
        }
    }

}
