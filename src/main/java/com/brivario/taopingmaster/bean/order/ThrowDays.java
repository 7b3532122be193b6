/*
 * Works out a run's start and end dates from a day count and keeps each date both as year, month
 * and day numbers and as a yyyy-MM-dd string. The one- and two-argument constructors start the run
 * initDelayDays after today and end it days-1 days later. The setDate overloads take fixed dates
 * and derive days from them. The id constructor sets no dates.
 */
package com.brivario.taopingmaster.bean.order;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 投放时间控制
 *
 */
public class ThrowDays {
	private Long goodsid;
	private Long orderid;
	private Integer days;
	private String startDate;//yyyy-MM-dd
	private String endDate;
	private Integer startY;
	private Integer startM;
	private Integer startD;
	private Integer endY;
	private Integer endM;
	private Integer endD;

	/**
	 * The field initializer runs before any constructor body, so the two-argument constructor can
	 * replace this value before initDate reads it.
	 */
	private Integer initDelayDays = 1;   //初始日期延迟天数

	public ThrowDays() {
	}
	
	public ThrowDays(Integer days) {
		super();
		this.days = days;
		initDate();
	}
	
	public ThrowDays(Integer initDelayDays, Integer days) {
		this.initDelayDays = initDelayDays;
		this.days = days;
		initDate();
	}

	public ThrowDays(Long goodsid, Long orderid, Integer days) {
		this.goodsid = goodsid;
		this.orderid = orderid;
		this.days = days;
	}

	public Long getGoodsId() {
		return goodsid;
	}

	public void setGoodsId(Long goodsid) {
		this.goodsid = goodsid;
	}

	public Long getOrderId() {
		return orderid;
	}

	public void setOrderId(Long orderid) {
		this.orderid = orderid;
	}
	
	public Integer getDays() {
		return days;
	}
	public void setDays(Integer days) {
		this.days = days;
	}
	public String getStartDate() {
		return startDate;
	}
	/**
	 * 设置日期，格式：yyyy-MM-dd
	 * @param startDate
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Integer getStartY() {
		return startY;
	}

	public Integer getStartM() {
		return startM;
	}

	public Integer getStartD() {
		return startD;
	}

	public Integer getEndY() {
		return endY;
	}

	public Integer getEndM() {
		return endM;
	}

	public Integer getEndD() {
		return endD;
	}

	/**
	 * days must be non-null, since days-1 unboxes it and a null throws NullPointerException. The
	 * stored months come from Calendar.MONTH and are zero-based, and %tF gives yyyy-MM-dd.
	 */
	private void initDate(){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, initDelayDays);
		this.startY = calendar.get(Calendar.YEAR);
		this.startM = calendar.get(Calendar.MONTH);
		this.startD = calendar.get(Calendar.DAY_OF_MONTH);
		this.startDate = String.format("%tF", calendar.getTimeInMillis());
		// The start fields are read before the add below moves the calendar to the end day.
		// A start on the 10th with 7 days ends on the 16th.
		calendar.add(Calendar.DAY_OF_YEAR, days-1); //投放天数包含开始当天
	    this.endY = calendar.get(Calendar.YEAR);
		this.endM = calendar.get(Calendar.MONTH);
		this.endD = calendar.get(Calendar.DAY_OF_MONTH);
		this.endDate = String.format("%tF", calendar.getTimeInMillis());
	}

	/**
	 * Months are taken zero-based, as Calendar.set expects. days counts both ends, so the 10th to
	 * the 16th gives 6 days apart plus 1, which is 7.
	 */
	public void setDate(int startY, int startM, int startD, int endY, int endM, int endD){
		this.startY = startY;
		this.startM = startM;
		this.startD = startD;
		this.endY = endY;
		this.endM = endM;
		this.endD = endD;
		Calendar startDate = Calendar.getInstance();
		startDate.set(startY, startM, startD);
		this.startDate = String.format("%tF", startDate.getTimeInMillis());
		Calendar endDate = Calendar.getInstance();
		endDate.set(endY, endM, endD);
		this.endDate = String.format("%tF", endDate.getTimeInMillis());
		this.days = (int)((endDate.getTimeInMillis() - startDate.getTimeInMillis()) / (24 * 3600 * 1000) + 1);
	}

	/**
	 * If either string fails to parse, the exception is ignored and days keeps its old value,
	 * while both strings are still stored.
	 */
	public void setDate(String startDate, String endDate, SimpleDateFormat format){
        this.startDate = startDate;
        this.endDate = endDate;
        try {
            this.days = (int) ((format.parse(endDate).getTime() - format.parse(startDate).getTime()) / (24 * 3600 * 1000) + 1);
        }catch (Exception ignored){}
    }
}
