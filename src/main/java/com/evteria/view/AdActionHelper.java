/*
 * Gives outside code one entry point that passes a user action string unchanged to
 * AdStatistics.record.
 */
package com.evteria.view;

import com.evteria.entity.AdStatistics;

/**
 * 对外提供的操作接口,将用户的操作交给统计处理
 * 
 * */
public class AdActionHelper {

	public static void handleAction(String action) {
		AdStatistics.record(action);

	}

}
