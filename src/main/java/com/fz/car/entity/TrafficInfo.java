/*
 * Serializable pair of a board id and its list of TrafficStatus entries, with a toString that
 * prints both.
 */
package com.fz.car.entity;

import java.io.Serializable;
import java.util.List;

public class TrafficInfo implements Serializable{
	@Override
	public String toString() {
		return "TrafficInfo [boardId=" + boardId + ", trafficStatus="
				+ trafficStatus + "]";
	}
	private String boardId;
	private List<TrafficStatus> trafficStatus;
	/**
	 * A fixed serialVersionUID keeps saved or sent instances readable after compatible edits to
	 * the class.
	 */
	private static final long serialVersionUID = 3731644936837185166L;
	
	public TrafficInfo(){}
	
	/**
	 * Keeps the given list reference as it is, so later changes to that list show through
	 * getTrafficStatus.
	 */
	public TrafficInfo(String boardId, List<TrafficStatus> trafficStatus) {
		super();
		this.boardId = boardId;
		this.trafficStatus = trafficStatus;
	}
	public String getBoardId() {
		return boardId;
	}
	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}
	public List<TrafficStatus> getTrafficStatus() {
		return trafficStatus;
	}

	public void setTrafficStatus(List<TrafficStatus> trafficStatus) {
		this.trafficStatus = trafficStatus;
	}
}
