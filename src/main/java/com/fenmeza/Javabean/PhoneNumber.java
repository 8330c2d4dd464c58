/*
 * Carries one phone entry between Android components as a Parcelable. writeToParcel flattens its
 * nine private values, and CREATOR.createFromParcel rebuilds a new instance from them. A Parcel
 * stores no field names, so both methods must keep the same order and types: int for id and
 * gaosu_putong, String for the rest. The public key-name strings are not written, so a rebuilt
 * object gets them from their initializers.
 */
package com.fenmeza.Javabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *夜行或求助电话 
 */
public class PhoneNumber implements Parcelable{
         public String ID = "id";
         private int id ; //主键
         public String FristPhoneName = "fristPhoneName";
         private String fristPhoneName; //第一个电话名称 例如：机场高速  或者  告诉路况
         public String SecondPhoneName = "secondPhoneName";
         private String secondPhoneName;//第二个电话名称 例如：京藏高速
         /**
          * This field shares its name with the class. Inside the class, a bare PhoneNumber used as
          * an expression means this field, while in type positions such as new PhoneNumber() it
          * still names the class.
          */
         public String PhoneNumber = "phoneNumber";
         private String phoneNumber; //电话号
         public String PhoneColor = "phoneColor";
         private String phoneColor ;//电话背景色
         public String ImageName = "imageName";
         private String imageName; //电话所属图片名      
         public String TitleName = "title_name";
         private String titleName;
         public String GaoSuORpuTong = "gaosu_or_putong";
         private int   gaosu_putong;
         public String JsonPath = "json_path";
         private String json_path;//原始数据文件路径
         
		public String getTitleName() {
			return titleName;
		}

		public void setTitleName(String titleName) {
			this.titleName = titleName;
		}
         
		public int getGaosu_putong() {
			return gaosu_putong;
		}

		public void setGaosu_putong(int gaosu_putong) {
			this.gaosu_putong = gaosu_putong;
		}

		public String getJson_path() {
			return json_path;
		}

		public void setJson_path(String json_path) {
			this.json_path = json_path;
		}


		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		

		public String getFristPhoneName() {
			return fristPhoneName;
		}

		public void setFristPhoneName(String fristPhoneName) {
			this.fristPhoneName = fristPhoneName;
		}

		public String getSecondPhoneName() {
			return secondPhoneName;
		}

		public void setSecondPhoneName(String secondPhoneName) {
			this.secondPhoneName = secondPhoneName;
		}
		

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public String getPhoneColor() {
			return phoneColor;
		}

		public void setPhoneColor(String phoneColor) {
			this.phoneColor = phoneColor;
		}

		public String getImageName() {
			return imageName;
		}

		public void setImageName(String imageName) {
			this.imageName = imageName;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The order here is the parcel layout. Inserting a value in the middle shifts every
			// later read in createFromParcel onto the wrong field.
			dest.writeInt(id);
	        dest.writeString(fristPhoneName);
	        dest.writeString(secondPhoneName);
	        dest.writeString(phoneNumber);
	        dest.writeString(phoneColor);
			dest.writeString(imageName);
			dest.writeString(titleName);
			dest.writeInt(gaosu_putong);
			dest.writeString(json_path);
		}

		@Override
		public int describeContents() {
			// Returning 0 tells the framework that the parcelled data holds no file descriptors.
			return 0;
		}
		
		/**
		 * Android finds this public static field by the name CREATOR when unparcelling, so the
		 * name must not change.
		 */
		public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {  
		        public PhoneNumber createFromParcel(Parcel source) {  
		                // The object is created with the no-argument constructor and its private
		                // fields are then set directly. The anonymous class can do this because it
		                // is nested inside PhoneNumber.
		                PhoneNumber phone = new PhoneNumber();  
		                phone.id = source.readInt();
		                phone.fristPhoneName = source.readString();
		                phone.secondPhoneName = source.readString();
		                phone.phoneNumber = source.readString();
		                phone.phoneColor = source.readString();
		                phone.imageName = source.readString();
		                phone.titleName = source.readString();
		                phone.gaosu_putong = source.readInt();
		                phone.json_path  = source.readString();
		              return phone;  
		        }
		  
		        public PhoneNumber[] newArray(int size) {  
		                return null;  
		        }  
		}; 
		
}
