/*
 * Holds the count and comma-joined id string returned for an add-fans action. It also offers a
 * static helper that builds such a string from a list of FansItem.
 */
package com.zalravex.app.model.fans.active;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AddFansResult implements Serializable{

	private int count;
	private String fansIds;
	
	/**
	 * Joins the user ids of non-null items whose id is non-empty, separated by commas. A null or
	 * empty list gives "". For example, ids a, a null item and b give "a,b". Being static, it
	 * never sets the fansIds field.
	 */
	public static String getFansIds(ArrayList<FansItem> dataItems){
		String ids="";
		if(dataItems!=null&&dataItems.size()>=1){
			StringBuilder builder=new StringBuilder();
			for(FansItem item:dataItems) {
				if(item!=null&&!TextUtils.isEmpty(item.getUserId())){
					builder.append(item.getUserId()).append(",");
				}
			}
			// Each appended id ends with a comma, so the last character is cut off. If no id
			// qualified, the builder stays empty and the result is "".
			if(builder.length()>0&&builder.lastIndexOf(",")==(builder.length()-1)){
				ids=builder.substring(0,builder.length()-1);
			}else{
				ids=builder.toString();
			}
		}
		return ids;
	}
	
	public int getCount() {
		return count;
	}
	public String getFansIds() {
		return fansIds;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setFansIds(String fansIds) {
		this.fansIds = fansIds;
	}
}
