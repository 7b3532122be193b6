/*
 * Holds counts of orders in checking, not-played, playing and settled states, plus a
 * recent-advertising description and an order id, through plain getters and setters with no other
 * logic.
 */
package com.brivario.taopingmaster.bean.order;

public class OrderNum {
	private Long orderId;
	/**
	 * The counts are primitive ints, so any that are never set read as 0, while orderId is a Long
	 * and stays null until it is set.
	 */
	private int checkingCount;
	private int notPlayCount;
	private int playingCount;
	private int settledCount;
	private String recentlyAdvertisingDes;//最近广告播放项

	public int getCheckingCount() {
		return checkingCount;
	}

	public void setCheckingCount(int checkingCount) {
		this.checkingCount = checkingCount;
	}

	public int getNotPlayCount() {
		return notPlayCount;
	}

	public void setNotPlayCount(int notPlayCount) {
		this.notPlayCount = notPlayCount;
	}

	public int getPlayingCount() {
		return playingCount;
	}

	public void setPlayingCount(int playingCount) {
		this.playingCount = playingCount;
	}

	public int getSettledCount() {
		return settledCount;
	}

	public void setSettledCount(int settledCount) {
		this.settledCount = settledCount;
	}

	public String getRecentlyAdvertisingDes() {
		return recentlyAdvertisingDes;
	}

	public void setRecentlyAdvertisingDes(String recentlyAdvertisingDes) {
		this.recentlyAdvertisingDes = recentlyAdvertisingDes;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
}
