/*
 * Holds one condition-score item as a plain bean: its category, name, setting flag, score, expire
 * and returnActivity values, all ints except the name.
 */
package com.fenmeza.Javabean;

/**
 * 车况评分各个属性值的Javabean
 */
public class Score {
		/**
		 * As in the other beans, each public string is an instance field holding the key name for
		 * the private value below it. The spelling itemSorce is shared by the key and the
		 * accessors, so lookups must match it.
		 */
		public String ItemCategory = "itemCategory";
		private int itemCategory;
		
		public String ItemName = "itemName";
		private String itemName;
		
		public String IsSetting = "isSetting";
		private int isSetting;
		
		public String ItemSorce = "itemSorce";
	 	private int itemSorce;
	 	
		public String Expire = "expire";
	 	private int expire;
	 	
		public String ReturnActivity = "returnActivity";
	 	private int  returnActivity;

		public int getItemCategory() {
			return itemCategory;
		}

		public int getReturnActivity() {
			return returnActivity;
		}

		public void setReturnActivity(int returnActivity) {
			this.returnActivity = returnActivity;
		}

		public void setItemCategory(int itemCategory) {
			this.itemCategory = itemCategory;
		}

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}

		public int getIsSetting() {
			return isSetting;
		}

		public void setIsSetting(int isSetting) {
			this.isSetting = isSetting;
		}

		public int getItemSorce() {
			return itemSorce;
		}

		public void setItemSorce(int itemSorce) {
			this.itemSorce = itemSorce;
		}

		public int getExpire() {
			return expire;
		}

		public void setExpire(int expire) {
			this.expire = expire;
		}
}
