/*
 * Holds one car's stored details as a serializable bean. Each private value has a getter and
 * setter, and beside it a public string naming its key, such as "carInfo" for carInfo. Two cars
 * count as the same only when their carInfoID values match, and hashCode returns that id, so a set
 * or map keyed by MyCar keeps one entry per carInfoID. toString prints every key name next to its
 * value.
 */
package com.fenmeza.Javabean;

import java.io.Serializable;

/**
 * 我的爱车类
 */
public class MyCar implements Serializable{
	/**
	 * A fixed id keeps the class's serialized form readable after fields are added. Changing it
	 * makes data serialized earlier fail to read back.
	 */
	private static final long serialVersionUID = -9051398585111716020L;
		/**
		 * The key-name strings are instance fields, not static, so every MyCar carries its own
		 * copy. None is transient, so they are written out each time the object is serialized.
		 */
		public String ID = "id";
		private int     id; //爱车主键id
		public String CarInfo = "carInfo";
	    private String carInfo;              //车辆详细信息 
	    public String TotalDistance = "totalDistance";
	    private float totalDistance;        //累计里程
	    public String AVG_ECON = "AVG_ECON";
	    private double AVG_Econ;               //平均油耗
	    public String IsCurrentCar = "isCurrentCar";
	    private int isCurrentCar;           //是否是当前车
	    public String Name = "name";
	    private String name;                 //车名
	    public String BrandID = "brandID";
	    private int brandID;                 //品牌id
	    public String SeriesID = "seriesID"; 
	    private int seriesID;                //车系id
	    public String Chepai = "chepai";
	    private String chepai;                   //车牌号信息
	    public String AVG_NIAN = "AVG_NIAN";
	    private String AVG_Nian;      //百公里或每小时油耗
		public String CarInfoID = "carInfoID";
        private int carInfoID;                //车型id
	    
        
        public String CarData = "carData";
        private String carData;                 //配置信息
        public String CarScore = "carScore";
        private String carScore;               //车况评分
        public String Json = "json";
        private String json;
        
        public String getJson() {
			return json;
		}

		public void setJson(String json) {
			this.json = json;
		}

		public String getCarScore() {
			return carScore;
		}

		public void setCarScore(String carScore) {
			this.carScore = carScore;
		}

		public String getCarData() {
			return carData;
		}

		public void setCarData(String carData) {
			this.carData = carData;
		}

		public int getCarInfoID() {
			return carInfoID;
		}

		public void setCarInfoID(int carInfoID) {
			this.carInfoID = carInfoID;
		}

		public String getChepai() {
			return chepai;
		}

		public void setChepai(String chepai) {
			this.chepai = chepai;
		}

		public String getAVG_Nian() {
			return AVG_Nian;
		}

		public void setAVG_Nian(String avgNian) {
			AVG_Nian = avgNian;
		}

		public int getSeriesID() {
			return seriesID;
		}

		public void setSeriesID(int seriesID) {
			this.seriesID = seriesID;
		}

		public int getBrandID() {
			return brandID;
		}

		public void setBrandID(int brandID) {
			this.brandID = brandID;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getIsCurrentCar() {
			return isCurrentCar;
		}

		public void setIsCurrentCar(int isCurrentCar) {
			this.isCurrentCar = isCurrentCar;
		}

		public String getCarInfo() {
			return carInfo;
		}

		public void setCarInfo(String carInfo) {
			this.carInfo = carInfo;
		}

		public float getTotalDistance() {
			return totalDistance;
		}

		public void setTotalDistance(float totalDistance) {
			this.totalDistance = totalDistance;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public double getAVG_Econ() {
			return AVG_Econ;
		}

		public void setAVG_Econ(double avgEcon) {
			AVG_Econ = avgEcon;
		}
		
		
		@Override
		public boolean equals(Object obj) {
			// Equality rests on carInfoID alone: id, name, plate and every other field are
			// ignored. Two cars with different id but carInfoID 7 are equal, so List.contains or
			// remove matches either one.
			boolean result = false;
			// The getClass comparison, unlike instanceof, makes a subclass instance unequal to a
			// plain MyCar even with the same carInfoID. A null argument leaves result false.
			if ((obj != null) && (this.getClass() == obj.getClass())) {
				MyCar mycar = (MyCar)obj;
				if(this.getCarInfoID() == mycar.getCarInfoID()){
					result = true;
				}
			}
			return result;
		}

		/**
		 * Follows equals: cars of the same carInfoID share a hash code.
		 */
		@Override
		public int hashCode() {
			// A carInfoID of 5 hashes to 5. Changing carInfoID while the car sits in a HashSet
			// moves it to another bucket, where it is no longer found.
			return carInfoID;
		}

		@Override
		public String toString() {
			// Each public key name is printed before its value, as in "ID=id, id=3". A null String
			// field prints as null.
			return "MyCar [ID=" + ID + ", id=" + id + ", CarInfo=" + CarInfo
					+ ", carInfo=" + carInfo + ", TotalDistance="
					+ TotalDistance + ", totalDistance=" + totalDistance
					+ ", AVG_ECON=" + AVG_ECON + ", AVG_Econ=" + AVG_Econ
					+ ", IsCurrentCar=" + IsCurrentCar + ", isCurrentCar="
					+ isCurrentCar + ", Name=" + Name + ", name=" + name
					+ ", BrandID=" + BrandID + ", brandID=" + brandID
					+ ", SeriesID=" + SeriesID + ", seriesID=" + seriesID
					+ ", Chepai=" + Chepai + ", chepai=" + chepai
					+ ", AVG_NIAN=" + AVG_NIAN + ", AVG_Nian=" + AVG_Nian
					+ ", CarInfoID=" + CarInfoID + ", carInfoID=" + carInfoID
					+ ", CarData=" + CarData + ", carData=" + carData
					+ ", CarScore=" + CarScore + ", carScore=" + carScore
					+ ", Json=" + Json + ", json=" + json + "]";
		}

}
