/*
 * Column names of the setting table, in declared order.
 */
package com.lge.lgworld.fc.database;

public class SettingColumns { 
	public static final String[] settingColumns =
		{
			"_id", 
			"name", 
			"value" 
		};
}
