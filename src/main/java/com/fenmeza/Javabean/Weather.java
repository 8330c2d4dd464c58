/*
 * Holds one weather report. The public strings name the key or column for each value, and the
 * private fields of the same names hold the values; only carWash, image1 and temperature can be
 * read back.
 */
package com.fenmeza.Javabean;

/**
 * 天气
 */
public class Weather {
	public String CarWash = "carwash";
	public String Weather = "weather";
	public String Wind = "wind";
	public String Pm25 = "pm25";
	public String Image2 = "image2";
	public String Image1 = "image1";
	public String Temperature = "temperature";
	public String Location = "location";
	/**
	 * Each private field matches a public key string apart from case, e.g. CarWash holds "carwash"
	 * while carWash holds the value itself.
	 */
	private String carWash;
	private String weather;
	private String wind;
	private String pm25;
	private String image2;
	private String image1;
	private String temperature;
	private String location;

	public String getCarWash() {
		return carWash;
	}

	public void setCarWash(String carWash) {
		this.carWash = carWash;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
