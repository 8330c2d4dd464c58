package com.fenmeza.Javabean;

import java.io.Serializable;

/**
 * Serializable bean whose fields are all Strings, flags included, so any test on them has to
 * compare text.
 */
public class SellerInfo implements Serializable
{

	private String id;
	private String fullname;
	private String shortname;
	private String isspecialize;
	private String address;
	private String telephone;
	private String image_path;
	private String image_name;
	private String isrecommend;
	private String istrust;
	private String evaluate;
	private String property_value;
	private String auto_relation;
	private String dis;

	/**
	 * Latitude and longitude are kept as text separately from baidu_location; nothing here keeps
	 * the three in step.
	 */
	private String baidu_location_lat;

	private String baidu_location_lng;

	private String baidu_location;

	private String level;

	private String cwx_score;

	/**
	 * @return the id
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * @return the fullname
	 */
	public String getFullname()
	{
		return fullname;
	}

	/**
	 * @param fullname
	 *            the fullname to set
	 */
	public void setFullname(String fullname)
	{
		this.fullname = fullname;
	}

	/**
	 * @return the shortname
	 */
	public String getShortname()
	{
		return shortname;
	}

	/**
	 * @param shortname
	 *            the shortname to set
	 */
	public void setShortname(String shortname)
	{
		this.shortname = shortname;
	}

	/**
	 * @return the isspecialize
	 */
	public String getIsspecialize()
	{
		return isspecialize;
	}

	/**
	 * @param isspecialize
	 *            the isspecialize to set
	 */
	public void setIsspecialize(String isspecialize)
	{
		this.isspecialize = isspecialize;
	}

	/**
	 * @return the address
	 */
	public String getAddress()
	{
		return address;
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address)
	{
		this.address = address;
	}

	/**
	 * @return the telephone
	 */
	public String getTelephone()
	{
		return telephone;
	}

	/**
	 * @param telephone
	 *            the telephone to set
	 */
	public void setTelephone(String telephone)
	{
		this.telephone = telephone;
	}

	/**
	 * @return the image_path
	 */
	public String getImage_path()
	{
		return image_path;
	}

	/**
	 * @param image_path
	 *            the image_path to set
	 */
	public void setImage_path(String image_path)
	{
		this.image_path = image_path;
	}

	/**
	 * @return the image_name
	 */
	public String getImage_name()
	{
		return image_name;
	}

	/**
	 * @param image_name
	 *            the image_name to set
	 */
	public void setImage_name(String image_name)
	{
		this.image_name = image_name;
	}

	/**
	 * @return the isrecommend
	 */
	public String getIsrecommend()
	{
		return isrecommend;
	}

	/**
	 * @param isrecommend
	 *            the isrecommend to set
	 */
	public void setIsrecommend(String isrecommend)
	{
		this.isrecommend = isrecommend;
	}

	/**
	 * @return the istrust
	 */
	public String getIstrust()
	{
		return istrust;
	}

	/**
	 * @param istrust
	 *            the istrust to set
	 */
	public void setIstrust(String istrust)
	{
		this.istrust = istrust;
	}

	/**
	 * @return the evaluate
	 */
	public String getEvaluate()
	{
		return evaluate;
	}

	/**
	 * @param evaluate
	 *            the evaluate to set
	 */
	public void setEvaluate(String evaluate)
	{
		this.evaluate = evaluate;
	}

	/**
	 * @return the property_value
	 */
	public String getProperty_value()
	{
		return property_value;
	}

	/**
	 * @param property_value
	 *            the property_value to set
	 */
	public void setProperty_value(String property_value)
	{
		this.property_value = property_value;
	}

	/**
	 * @return the auto_relation
	 */
	public String getAuto_relation()
	{
		return auto_relation;
	}

	/**
	 * @param auto_relation
	 *            the auto_relation to set
	 */
	public void setAuto_relation(String auto_relation)
	{
		this.auto_relation = auto_relation;
	}

	/**
	 * @return the dis
	 */
	public String getDis()
	{
		return dis;
	}

	/**
	 * @param dis
	 *            the dis to set
	 */
	public void setDis(String dis)
	{
		this.dis = dis;
	}

	/**
	 * @return the baidu_location_lat
	 */
	public String getBaidu_location_lat()
	{
		return baidu_location_lat;
	}

	/**
	 * @param baidu_location_lat
	 *            the baidu_location_lat to set
	 */
	public void setBaidu_location_lat(String baidu_location_lat)
	{
		this.baidu_location_lat = baidu_location_lat;
	}

	/**
	 * @return the baidu_location_lng
	 */
	public String getBaidu_location_lng()
	{
		return baidu_location_lng;
	}

	/**
	 * @param baidu_location_lng
	 *            the baidu_location_lng to set
	 */
	public void setBaidu_location_lng(String baidu_location_lng)
	{
		this.baidu_location_lng = baidu_location_lng;
	}

	/**
	 * @return the baidu_location
	 */
	public String getBaidu_location()
	{
		return baidu_location;
	}

	/**
	 * @param baidu_location
	 *            the baidu_location to set
	 */
	public void setBaidu_location(String baidu_location)
	{
		this.baidu_location = baidu_location;
	}

	/**
	 * @return the level
	 */
	public String getLevel()
	{
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(String level)
	{
		this.level = level;
	}

	/**
	 * @return the cwx_score
	 */
	public String getCwx_score()
	{
		return cwx_score;
	}

	/**
	 * @param cwx_score
	 *            the cwx_score to set
	 */
	public void setCwx_score(String cwx_score)
	{
		this.cwx_score = cwx_score;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	/**
	 * Fixed id so serialized instances still read back after fields are added. Changing it makes
	 * previously stored objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3296060157042776873L;

	/**
	 * Prints every field in declaration order, telephone and address included; add new fields here
	 * by hand.
	 */
	@Override
	public String toString()
	{
		return "SellerInfo [id=" + id + ", fullname=" + fullname + ", shortname=" + shortname + ", isspecialize=" + isspecialize + ", address=" + address + ", telephone=" + telephone + ", image_path=" + image_path + ", image_name=" + image_name + ", isrecommend=" + isrecommend + ", istrust=" + istrust + ", evaluate=" + evaluate + ", property_value=" + property_value + ", auto_relation=" + auto_relation + ", dis=" + dis + ", baidu_location_lat=" + baidu_location_lat + ", baidu_location_lng=" + baidu_location_lng + ", baidu_location=" + baidu_location + ", level=" + level + ", cwx_score=" + cwx_score + "]";
	}

}
