/*
 * Turns JSON response strings from the app's server into the app's Javabean objects, lists and
 * maps, with one public parser per response shape. Nearly every parser first builds a JSONObject
 * and passes it to isConnectSuccess. It returns null when the top-level "code" is missing or is
 * not 200, and by then a short Toast with the mapped error text has already been shown through the
 * given Context. Past that check, each parser walks "data" down to an object, to a "result",
 * "list", "content" or "docs" array, or to "data" itself as an array, and copies fields into fresh
 * beans. Missing keys and non-numeric numbers reach the caller as exceptions, while parseMyCarJson
 * swallows JSON errors and getDataCount skips the code check. The class keeps no state between
 * calls.
 */
package com.fenmeza.apptools;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.fenmeza.Javabean.AddtionProperty;
import com.fenmeza.Javabean.AllPropertyList;
import com.fenmeza.Javabean.AutoOperationGuideCategoryList;
import com.fenmeza.Javabean.CaoZuoZhiNan;
import com.fenmeza.Javabean.CategoryProperty;
import com.fenmeza.Javabean.ContentFinalPage;
import com.fenmeza.Javabean.DownFile;
import com.fenmeza.Javabean.FragmentTitleItem;
import com.fenmeza.Javabean.HowToDo;
import com.fenmeza.Javabean.HowToDoFinalPage;
import com.fenmeza.Javabean.Info;
import com.fenmeza.Javabean.JiaoDianTu;
import com.fenmeza.Javabean.Lamp;
import com.fenmeza.Javabean.MyCar;
import com.fenmeza.Javabean.PropertyList1;
import com.fenmeza.Javabean.SellerDetailInfo;
import com.fenmeza.Javabean.SellerInfo;
import com.fenmeza.Javabean.ServicePhone;
import com.fenmeza.Javabean.Sostelephone;
import com.fenmeza.Javabean.Weather;
import com.fenmeza.Javabean.WenTiFilter;
import com.fenmeza.internet.AppConstant;
import com.fenmeza.internet.ResultCodeToString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can be reused for any number of parses. Every public parser
 * except getDataCount and parseMyCarJson takes a Context only so that isConnectSuccess can raise a
 * Toast.
 */
public class ParseJsonTools 
{
	/**
	 * Reads data.result into JiaoDianTu beans. Each entry must carry image_name, image_path, title
	 * and url, or getString throws JSONException and the whole list is lost.
	 */
	public ArrayList<JiaoDianTu> parseJiaoDianTu(String json,Context context) throws JSONException 
	{
		ArrayList<JiaoDianTu> jiaodianTuList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		// The list is created only after the code check passes, so callers can tell a failed
		// request (null) from a successful one with no entries (empty list).
		jiaodianTuList = new ArrayList<JiaoDianTu>();
		JSONArray jsonArray = jb.getJSONObject("data").getJSONArray("result");
		for (int i = 0; i < jsonArray.length(); i++) 
		{
			JiaoDianTu jiaodianTu = new JiaoDianTu();
			JSONObject JO = jsonArray.getJSONObject(i);
			jiaodianTu.setImage_name(JO.getString("image_name"));
			// The literal "/960" is appended to every image path, so a path "p" is stored as
			// "p/960". Callers receive the suffixed form, not the raw server value.
			jiaodianTu.setImage_path(JO.getString("image_path")+"/960");
			jiaodianTu.setTitle(JO.getString("title"));
			jiaodianTu.setUrl(JO.getString("url"));
			jiaodianTuList.add(jiaodianTu);
		}
		return jiaodianTuList;
	}
	
	
	
	/**
	 * 解析我爱车附加信息
	 * 
	 * @param car
	 * @return
	 */
	public Map<String, String> parseMyCarJson(MyCar car)
	{
		// Pulls up to four optional keys out of the car's stored JSON string, with no code check
		// and no Context. The result is never null: a null or empty string yields an empty map.
		Map<String, String> data = new HashMap<String, String>();
		String json = car.getJson();
		if (json == null || "".equals(json))
		{
			return data;
		}
		else
		{
			try
			{
				JSONObject jsonObj = new JSONObject(json);
				// Each key is copied only when present, so an absent key leaves no entry rather
				// than a null value. Readers must check containsKey or test get for null.
				if (jsonObj.has("chepai"))
				{
					String chepai = jsonObj.getString("chepai");
					data.put("chepai", chepai);
				}
				if (jsonObj.has("youhao"))
				{
					String youhao = jsonObj.getString("youhao");
					data.put("youhao", youhao);
				}
				if (jsonObj.has("licheng"))
				{
					String licheng = jsonObj.getString("licheng");
					data.put("licheng", licheng);
				}
				if (jsonObj.has("riqi"))
				{
					// The value is stored under "riqi", the same key it was read from, whatever
					// the local variable is called, so readers of the map must use "riqi".
					String shangpairiqi = jsonObj.getString("riqi");
					data.put("riqi", shangpairiqi);
				}
			}
			catch (JSONException e)
			{
				// A JSONException is logged and swallowed instead of thrown. Any keys copied
				// before the failure stay in the returned map, so the result can be partial.
				e.printStackTrace();
			}
		}
		return data;
	}
	
	
	
	public ArrayList<MyCar> parseMyCar(Bundle bundle,Context context) throws JSONException
	{
		// The response text travels in the Bundle under the key "value"; parseInfo reads it the
		// same way.
		String json = bundle.getString("value");
		ArrayList<MyCar> UserCarLists = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		UserCarLists = new ArrayList<MyCar>();
		// Every entry must carry each key read below. One missing key throws JSONException and
		// discards the cars already parsed.
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");
		int baseId = 0;
		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject JO = jsonArray.getJSONObject(i);
			MyCar userCar = new MyCar();
			// Each car gets a local id built from the clock, not from the server: the current
			// epoch second plus the entry's index. For example, a clock of 1,000,000,500 ms gives
			// a baseId of 1,000,000, so two cars read within that second get ids 1,000,000 and
			// 1,000,001. The clock is read again for every entry.
			baseId = (int) (System.currentTimeMillis() / 1000);
			userCar.setId(baseId + i);
			// autoid, signid and seriesclassid arrive as strings and go through Integer.valueOf. A
			// non-numeric value throws NumberFormatException, which is unchecked and escapes even
			// though only JSONException is declared.
			userCar.setCarInfoID(Integer.valueOf(JO.getString("autoid")));
			userCar.setBrandID(Integer.valueOf(JO.getString("signid")));
			userCar.setSeriesID(Integer.valueOf(JO.getString("seriesclassid")));
			userCar.setCarInfo(JO.getString("productname"));
			userCar.setChepai(JO.getString("carcard"));
			userCar.setName(JO.getString("nickname"));
			
			// A caryear of "0" is treated as no date and stores an empty string. Otherwise the
			// three parts are joined with hyphens exactly as sent, so a month of "3" stays "3"
			// with no zero padding.
			if(!JO.getString("caryear").equals("0")){
			
				userCar.setCarData(JO.getString("caryear")+"-"+
					JO.getString("carmonth") +"-"+
					JO.getString("carday"));
			}else{
				userCar.setCarData("");
				
			}
			// milage becomes a Float and petrol a Double. Either conversion throws
			// NumberFormatException on non-numeric text, which ends the whole parse.
			userCar.setTotalDistance(Float.valueOf(JO.getString("milage")));
			userCar.setAVG_Econ(Double.valueOf(JO.getString("petrol")));
			UserCarLists.add(userCar);
		}
		return UserCarLists;
	}
	
	
	public Info parseInfo(Bundle bundle,Context context) throws JSONException
	{
		Info info = null;
		String josn = bundle.getString("value");
		JSONObject jb = new JSONObject(josn);
		
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		// Builds a single Info from data as an object, not from an array. All six keys, token
		// included, must be present or JSONException is thrown before anything is returned.
		info = new Info();
		JSONObject userJson = jb.getJSONObject("data");
		info.setId(userJson.getString("id"));
		info.setUserName(userJson.getString("userName"));
		info.setThumbimage(userJson.getString("thumbimage"));
		info.setAutoid(userJson.getString("autoid"));
		info.setAutoname(userJson.getString("autoname"));
		info.setToken(userJson.getString("token"));
		
		return info;
	}
	
	

	/**
	 * Reads data.result into DownFile beans and derives each entry's local target path from its
	 * name.
	 */
	public ArrayList<DownFile> parseDownLoadFile(String json,Context context) throws JSONException
	{
		ArrayList<DownFile> downLoadList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");
		downLoadList = new ArrayList<DownFile>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			DownFile downLoadFile = new DownFile();
			JSONObject JO = jsonArray.getJSONObject(i);

			// id and size are sent as strings and converted with Integer.valueOf and Long.valueOf.
			// Using a long for size lets lengths beyond the int range fit.
			downLoadFile.set_ID(Integer.valueOf(JO.getString("id")));
			downLoadFile.setName(JO.getString("name"));
			downLoadFile.setDescription(JO.getString("desp"));
			downLoadFile.setTotalLength(Long.valueOf(JO.getString("size")));
			downLoadFile.setDownUrl(JO.getString("zipurl"));
			downLoadFile.setTimestamp(JO.getString("timestamp"));
			// The local path is AppConstant.DownLoadPathFile followed directly by the name and
			// ".zip", with no separator added, so a name of "maps" becomes the prefix plus
			// "maps.zip". Entries with equal names get the same path.
			downLoadFile.setDownPath(AppConstant.DownLoadPathFile
					+ JO.getString("name") + ".zip");
			downLoadList.add(downLoadFile);
		}
		return downLoadList;
	}
	

	
	public ArrayList<WenTiFilter> parseWentiFilterJson(String json,Context context)throws JSONException
	{
		ArrayList<WenTiFilter> wenTiFilters = null;
		JSONObject jb = new JSONObject(json);
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");
		wenTiFilters = new ArrayList<WenTiFilter>();
		// 加上全部选项
		WenTiFilter wenTiFilter = new WenTiFilter();
		wenTiFilter.setId(null);
		wenTiFilter.setProperty("全部");
		wenTiFilters.add(wenTiFilter);
		
		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject JO = jsonArray.getJSONObject(i);
			wenTiFilter = new WenTiFilter();
			// Key names come from fields read off the fresh WenTiFilter instance. Changing a key
			// therefore means changing the bean, not this method.
			wenTiFilter.setId(JO.getString(wenTiFilter.Id));
			wenTiFilter.setCategoryid(JO.getString(wenTiFilter.Categoryid)); 
			wenTiFilter.setCategory_sign(JO.getString(wenTiFilter.Category_sign)); 
			wenTiFilter.setProperty(JO.getString(wenTiFilter.Property)); 
			wenTiFilter.setParentid(JO.getString(wenTiFilter.Parentid)); 			
			wenTiFilter.setIscategory(JO.getString(wenTiFilter.Iscategory)); 
			wenTiFilter.setSign(JO.getString(wenTiFilter.Sign)); 
			wenTiFilter.setAlpha(JO.getString(wenTiFilter.Alpha)); 
			wenTiFilter.setSort(JO.getString(wenTiFilter.Sort)); 
			wenTiFilter.setCode(JO.getString(wenTiFilter.Code)); 
			wenTiFilter.setStatus(JO.getString(wenTiFilter.Status)); 
			wenTiFilter.setIshot(JO.getString(wenTiFilter.Ishot));
			
		
			
			wenTiFilters.add(wenTiFilter);
		}
		return wenTiFilters;
	}

	
	
	/**
	 * Builds one Weather from data as an object. The eight keys are taken from Weather's fields,
	 * and any one missing throws JSONException.
	 */
	public Weather parserWheather(String josn,Context context) throws JSONException
	{
		Weather weather = null;
		JSONObject jb = new JSONObject(josn);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		weather = new Weather();
		weather.setCarWash(jb2.getString(weather.CarWash));
		weather.setWeather(jb2.getString(weather.Weather));
		weather.setWind(jb2.getString(weather.Wind));
		weather.setPm25(jb2.getString(weather.Pm25));
		weather.setImage2(jb2.getString(weather.Image2));
		weather.setImage1(jb2.getString(weather.Image1));
		weather.setTemperature(jb2.getString(weather.Temperature));
		weather.setLocation(jb2.getString(weather.Location));
		return weather;
	}
	
	/**
	 * Returns only data.text. A null return means the code check failed, not that the text was
	 * empty.
	 */
	public String parserLimit(String josn,Context context) throws JSONException
	{
		String text = null;
		JSONObject jb = new JSONObject(josn);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		text = jb2.getString("text");
		return text;
	}
	
	public Map<String, String> parseVehiclecheck(String json,Context context) throws JSONException
	{
		Map<String, String> VehicleCheck = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		VehicleCheck = new HashMap<String, String>();
		// count is read with getInt before the items, so a missing or non-integer count throws
		// even when items exist. A count of zero or less leaves the map empty rather than null.
		int count = jb2.getInt("count");
		if (count > 0)
		{
			JSONArray jsonArray = jb2.getJSONArray("item");
			// Only the first item is used and any later items in the array are ignored. A positive
			// count with an empty item array makes getJSONObject(0) throw JSONException.
			JSONObject jo3 = jsonArray.getJSONObject(0);
			VehicleCheck.put("checkdate", jo3.getString("checkdate"));
			VehicleCheck.put("checktype", jo3.getString("checktype"));

		}
		return VehicleCheck;
	}
	
	public ArrayList<Lamp> parseLamp(String json,Context context) throws JSONException
	{
		ArrayList<Lamp> lampLists = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		lampLists = new ArrayList<Lamp>();
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");
		// The array length is read once before the loop. Each field lookup fetches the element by
		// index again and gets the same object each time.
		int size = jsonArray.length();
		for (int i = 0; i < size; i++)
		{
			Lamp nLamp = new Lamp();
			nLamp.setId(jsonArray.getJSONObject(i).getString(nLamp.Id));
			nLamp.setTitle(jsonArray.getJSONObject(i).getString(nLamp.Title));
			nLamp.setContent(jsonArray.getJSONObject(i)
					.getString(nLamp.Content));
			nLamp.setImage_prefix(jsonArray.getJSONObject(i)
					.getString(nLamp.Image_prefix));
			nLamp.setImage_suffix(jsonArray.getJSONObject(i)
					.getString(nLamp.Image_suffix));
			nLamp.setShape(jsonArray.getJSONObject(i).getString(nLamp.Shape));
			nLamp.setDt(jsonArray.getJSONObject(i).getString(nLamp.Dt));
			lampLists.add(nLamp);
		}
		return lampLists;
	}
	
	
	public ArrayList<HowToDoFinalPage> parseHowToDoFinalPage(String json,Context context) throws JSONException
	{
		ArrayList<HowToDoFinalPage> howTodoFinalPageList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		howTodoFinalPageList = new ArrayList<HowToDoFinalPage>();
		JSONObject jb2 = jb.getJSONObject("data");
		// Unlike the list parsers, data.result here is an object, and the entries sit in its
		// chapters array.
		JSONObject jb3 = jb2.getJSONObject("result");
		JSONArray jsonArray = jb3.getJSONArray("chapters");
		int size = jsonArray.length();
		for (int i = 0; i < size; i++)
		{
			HowToDoFinalPage howToDoFinalPage = new HowToDoFinalPage();
			// Each chapter keeps only id, title and the HTML url, under key names held on
			// HowToDoFinalPage.
			howToDoFinalPage.setId(jsonArray.getJSONObject(i).getString(howToDoFinalPage.ID));
			howToDoFinalPage.setTitle(jsonArray.getJSONObject(i).getString(howToDoFinalPage.Title));
			howToDoFinalPage.setApphtmlurl(jsonArray.getJSONObject(i).getString(howToDoFinalPage.Apphtmlurl));
			howTodoFinalPageList.add(howToDoFinalPage);
		}
		return howTodoFinalPageList;
	}
	
	
	public ArrayList<HowToDo> parseHowToDo(String json,Context context) throws JSONException
	{
		ArrayList<HowToDo> howTodoLists = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		howTodoLists = new ArrayList<HowToDo>();
		JSONObject jb2 = jb.getJSONObject("data");
		// Reads data.result into HowToDo items with four fields each, using key names held on the
		// bean.
		JSONArray jsonArray = jb2.getJSONArray("result");
		for (int a = 0; a < jsonArray.length(); a++)
		{
			HowToDo howToDoItem = new HowToDo();
			howToDoItem.setId(jsonArray.getJSONObject(a).getString(howToDoItem.Id));
			howToDoItem.setTitle_1(jsonArray.getJSONObject(a).getString(howToDoItem.Title_1));
			howToDoItem.setSummary(jsonArray.getJSONObject(a).getString(howToDoItem.Summary));
			howToDoItem.setImages(jsonArray.getJSONObject(a).getString(howToDoItem.Images));
			howTodoLists.add(howToDoItem);
		}
		return howTodoLists;
	}
	
	


	/**
	 * Returns only the first element of data.result, as a Sostelephone with id, short name and
	 * telephone. An empty result array throws JSONException rather than returning null.
	 */
	public Sostelephone parseBroadCastJson(String json,Context context) throws JSONException {
		Sostelephone sostelephone = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");
		JSONObject JO = jsonArray.getJSONObject(0);
		sostelephone = new Sostelephone();
		sostelephone.setId(JO.getString("id"));
		sostelephone.setShortname(JO.getString("shortname"));
		sostelephone.setTelephone(JO.getString("telephone"));
		
		return sostelephone;
	}

	
	/**
	 * 解析最新的响应速电话
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public ArrayList<Sostelephone> parseSostelephone(String json,Context context) throws JSONException
	{
		// Reads every entry of data.result. Unlike parseBroadCastJson it leaves id unset and fills
		// desp instead, and any missing key throws.
		ArrayList<Sostelephone> sostelephones = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		sostelephones = new ArrayList<Sostelephone>();
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");
		for (int i = 0; i < jsonArray.length(); i++)
		{
			JSONObject JO = jsonArray.getJSONObject(i);
			Sostelephone sostelephone = new Sostelephone();
			sostelephone.setShortname(JO.getString("shortname"));
			sostelephone.setTelephone(JO.getString("telephone"));
			sostelephone.setDesp(JO.getString("desp"));
			sostelephones.add(sostelephone);
		}
		return sostelephones;
	}
	
	
	/**
	 * 根据省份解析新的响应速电话
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public Map<String, Sostelephone> parseSostelephoneByProvince(String json,Context context) throws JSONException
	{
		// Returns a map with at most two keys, "shigu" and "high", each holding the first entry of
		// the matching data.<key>.result array.
		Map<String, Sostelephone> data = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		data = new HashMap<String, Sostelephone>();

		JSONObject jb2 = jb.getJSONObject("data");

		JSONObject shiguObject = jb2.getJSONObject("shigu");
		JSONArray shiguArray = shiguObject.getJSONArray("result");
		// The high array is read only when the shigu array is non-empty. An empty shigu array
		// returns an empty map even if high has entries, and a non-empty shigu with an empty high
		// array throws JSONException at getJSONObject(0).
		if (shiguArray.length() > 0)
		{
			JSONObject JO = shiguArray.getJSONObject(0);
			Sostelephone shiguSostelephone = parseSostelephone(JO);
			JSONObject highObject = jb2.getJSONObject("high");
			JSONArray highArray = highObject.getJSONArray("result");
			JO = highArray.getJSONObject(0);
			Sostelephone highSostelephone = parseSostelephone(JO);
			data.put("shigu", shiguSostelephone);
			data.put("high", highSostelephone);
		}
		return data;
	}
	
	
	/**
	 * Lenient entry reader used by parseSostelephoneByProvince. Each field is set only when its
	 * key is present and not JSON null (isNull is true in both cases), so absent values keep the
	 * bean's defaults instead of throwing.
	 */
	private  Sostelephone parseSostelephone(JSONObject JO) throws JSONException{
		Sostelephone telephone = new Sostelephone();
		// 名字
		if (!JO.isNull(telephone.Name))
		{
			telephone.setName(JO.getString(telephone.Name));
		}
		// 电话号码
		if (!JO.isNull("telephone"))
		{
			telephone.setTelephone(JO.getString(telephone.Telephone));
		}
		// 地区简称
		if (!JO.isNull("shortname"))
		{
			telephone.setShortname(JO.getString(telephone.Shortname));
		}
		return telephone;
	}
	
	
	
	/**
	 * 解析详细列表
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public List<ContentFinalPage> parseContentFinalPage(String json,Context context) throws JSONException
	{
		List<ContentFinalPage> contentList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		JSONObject jb3 = jb2.getJSONObject("info");

		// Reads the data.info envelope, where count decides whether the docs array is read. A
		// count of 0 gives an empty list, never null, and a missing count throws JSONException.
		int count = jb3.getInt("count");
		contentList = new ArrayList<ContentFinalPage>();
		if (count > 0)
		{
			JSONArray jsonArray = jb3.getJSONArray("docs");

			for (int i = 0; i < jsonArray.length(); i++)
			{
				ContentFinalPage content = new ContentFinalPage();
				content.setTitle(jsonArray.getJSONObject(i).getString("title"));
				content.setSummary(jsonArray.getJSONObject(i).getString(
						"summary"));
				content.setImage_path(jsonArray.getJSONObject(i).getString(
						"image_path"));
				content.setEditorname(jsonArray.getJSONObject(i).getString(
						"editorname"));
				content.setImage_name(jsonArray.getJSONObject(i).getString(
						"image_name"));
				content.setAddtime_str(jsonArray.getJSONObject(i).getString(
						"addtime_str"));
				content.setType(jsonArray.getJSONObject(i).getString("type"));
				content.setSign_id(jsonArray.getJSONObject(i).getString(
						"sign_id"));
				// ids is read with getInt and stored as its decimal string, so 42 becomes "42". A
				// value that cannot be read as an int throws JSONException; parseAppYongCheJson
				// reads the same field as a string instead.
				content.setIds(String.valueOf(jsonArray.getJSONObject(i)
						.getInt("ids")));
				contentList.add(content);
			}
		}

		return contentList;
	}
	
	/**
	 * 解析汽车操作指南分类列表
	 * @param json
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public ArrayList<AutoOperationGuideCategoryList> parseAutoOperationGuideCategoryList(String json,Context context) throws JSONException
	{
		ArrayList<AutoOperationGuideCategoryList> autoOperationGuideCategoryList = null;
		JSONObject jb = new JSONObject(json);
		
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		// Entries come from data.list, not data.result. All eleven keys are named by fields on
		// AutoOperationGuideCategoryList.
		JSONArray jsonArray = jb2.getJSONArray("list");
		autoOperationGuideCategoryList = new ArrayList<AutoOperationGuideCategoryList>();
		for (int a = 0; a < jsonArray.length(); a++)
		{
			AutoOperationGuideCategoryList autoOperation = new AutoOperationGuideCategoryList();
			JSONObject JO = jsonArray.getJSONObject(a);
			autoOperation.setId(JO.getString(	autoOperation.Id));
			autoOperation.setCategoryid(JO.getString(	autoOperation.Categoryid));
			autoOperation.setContent(JO.getString(	autoOperation.Content));
			autoOperation.setDt(JO.getString(	autoOperation.Dt));
			autoOperation.setImage_prefix(JO.getString(	autoOperation.Image_prefix));
			autoOperation.setImage_suffix(JO.getString(	autoOperation.Image_suffix));
			autoOperation.setOperation(JO.getString(	autoOperation.Operation));
			autoOperation.setThumb_prefix(JO.getString(	autoOperation.Thumb_prefix));
			autoOperation.setThumb_prefix1(JO.getString(	autoOperation.Thumb_prefix1));
			autoOperation.setThumb_suffix(JO.getString(	autoOperation.Thumb_suffix));
			autoOperation.setThumb_suffix1(JO.getString(	autoOperation.Thumb_suffix1));
			

			autoOperationGuideCategoryList.add(autoOperation);
		}
		return autoOperationGuideCategoryList;
	}
	
	
	public ArrayList<CaoZuoZhiNan> parseCaoZuoZhiNan(String json,Context context) throws JSONException
	{
		ArrayList<CaoZuoZhiNan> CaoZuoZhiNanList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		// Here data itself is the array, so a response whose data is an object throws
		// JSONException at this call.
		JSONArray jsArray = jb.getJSONArray("data");
		CaoZuoZhiNanList = new ArrayList<CaoZuoZhiNan>();
		for (int a = 0; a < jsArray.length(); a++)
		{
			CaoZuoZhiNan caoZuoZhiNan = new CaoZuoZhiNan();
			caoZuoZhiNan.setId(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Id)); 
			caoZuoZhiNan.setCategory(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Category)); 
			caoZuoZhiNan.setCategoryid(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Categoryid)); 
			caoZuoZhiNan.setOperation(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Operation)); 
			caoZuoZhiNan.setThumb_prefix(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Thumb_prefix)); 
			caoZuoZhiNan.setThumb_prefix1(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Thumb_prefix1)); 
			caoZuoZhiNan.setThumb_suffix(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Thumb_suffix));
			caoZuoZhiNan.setThumb_suffix1(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Thumb_suffix1)); 
			caoZuoZhiNan.setImage_prefix(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Image_prefix)); 
			caoZuoZhiNan.setImage_suffix(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Image_suffix)); 
			caoZuoZhiNan.setContent(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Content)); 
			caoZuoZhiNan.setDt(jsArray.getJSONObject(a).getString(caoZuoZhiNan.Dt)); 
			CaoZuoZhiNanList.add(caoZuoZhiNan);
		}
		return CaoZuoZhiNanList;
	}
	
	
	public List<FragmentTitleItem> parseFragmentTitleItem(String json,Context context) throws JSONException
	{
	JSONObject jb = new JSONObject(json);
	// 先判断是否请求到正确数据
	if(isConnectSuccess(jb,context)){
		List<FragmentTitleItem> fragmentTitleitems = new ArrayList<FragmentTitleItem>();
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");

		for (int a = 0; a < jsonArray.length(); a++)
		{
			JSONObject jo = jsonArray.getJSONObject(a);
			FragmentTitleItem titleItem = new FragmentTitleItem();
			// sort arrives as a string and is converted with Integer.valueOf, so a non-numeric
			// sort throws NumberFormatException and no list is returned.
			titleItem.setSort(Integer.valueOf(jo.getString("sort")));
			titleItem.setName(jo.getString("name"));
			titleItem.setId(jo.getString("id"));
			fragmentTitleitems.add(titleItem);
		}
		
//		添加全部
		FragmentTitleItem titleItem = new FragmentTitleItem();
		// The catch-all item with id "0" and sort 0 is appended after the server items, and the
		// whole list is then ordered by FragmentTitleItem's compareTo. Collections.sort is stable,
		// so items that compare equal keep their insertion order, which leaves this item after any
		// server item equal to it.
		titleItem.setId("0");
		titleItem.setName("全部");
		titleItem.setSort(0);
		fragmentTitleitems.add(titleItem);
		// sort排序（全部项的sort为0）
		Collections.sort(fragmentTitleitems);
		return fragmentTitleitems;
		}
	return null;
	}
	
	
	
	/**
	 * 用车技巧界面内容解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public List<ContentFinalPage> parseAppYongCheJson(String json,Context context) throws JSONException
	{
		List<ContentFinalPage> appYongCheList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		appYongCheList = new ArrayList<ContentFinalPage>();
		// Reads data as a bare array into ContentFinalPage beans. Unlike parseContentFinalPage
		// there is no count check, and id and property_value are filled as well.
		JSONArray jb2 = jb.getJSONArray("data");
		
		for (int i = 0; i < jb2.length(); i++)
		{
			ContentFinalPage aContentFinalPage = new ContentFinalPage();
			aContentFinalPage.setId(jb2.getJSONObject(i).getString("id"));
			aContentFinalPage.setAddtime_str(jb2.getJSONObject(i).getString("addtime_str"));
			aContentFinalPage.setEditorname(jb2.getJSONObject(i).getString("editorname"));
			aContentFinalPage.setIds(jb2.getJSONObject(i).getString("ids"));
			aContentFinalPage.setImage_name(jb2.getJSONObject(i).getString("image_name"));
			aContentFinalPage.setImage_path(jb2.getJSONObject(i).getString("image_path"));
			aContentFinalPage.setProperty_value(jb2.getJSONObject(i).getString("property_value"));
			aContentFinalPage.setSign_id(jb2.getJSONObject(i).getString("sign_id"));
			aContentFinalPage.setType(jb2.getJSONObject(i).getString("type"));
			aContentFinalPage.setSummary(jb2.getJSONObject(i).getString("summary"));
			aContentFinalPage.setTitle(jb2.getJSONObject(i).getString("title"));
			
			appYongCheList.add(aContentFinalPage);
		}
		return appYongCheList;
	}
	
	/**
	 * 解析商家列表
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public List<SellerInfo>  parseSellerList(String json,Context context) throws JSONException
	{
		List<SellerInfo> sellerList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		JSONObject jb3 = jb2.getJSONObject("info");
		int count = jb3.getInt("count");
		sellerList = new ArrayList<SellerInfo>();
		// A count of 0 returns an empty list without touching docs. Any other count, negative
		// included, reads every element of docs.
		if (count != 0)
		{
			JSONArray jb4 = jb3.getJSONArray("docs");

			for (int i = 0; i < jb4.length(); i++)
			{


				SellerInfo sellerInfo = new SellerInfo();

				sellerInfo.setId(jb4.getJSONObject(i).getString("id"));

				sellerInfo.setFullname(jb4.getJSONObject(i).getString(
						"fullname"));

				sellerInfo.setShortname(jb4.getJSONObject(i).getString(
						"shortname"));

				sellerInfo.setIsspecialize(jb4.getJSONObject(i).getString(
						"isspecialize"));

				sellerInfo.setAddress(jb4.getJSONObject(i).getString("address"));

				sellerInfo.setTelephone(jb4.getJSONObject(i).getString(
						"telephone"));

				sellerInfo.setImage_path(jb4.getJSONObject(i).getString(
						"image_path"));

				sellerInfo.setImage_name(jb4.getJSONObject(i).getString(
						"image_name"));

				sellerInfo.setIsrecommend(jb4.getJSONObject(i).getString(
						"isrecommend"));

				sellerInfo.setIstrust(jb4.getJSONObject(i).getString("istrust"));

				sellerInfo.setEvaluate(jb4.getJSONObject(i).getString("evaluate"));

				sellerInfo.setProperty_value(jb4.getJSONObject(i).getString(
						"property_value"));

				sellerInfo.setAuto_relation(jb4.getJSONObject(i).getString(
						"auto_relation"));

				sellerInfo.setDis(jb4.getJSONObject(i).getString("dis"));

				// Latitude, longitude and the combined location are kept as the server's strings;
				// no numeric conversion happens here.
				sellerInfo.setBaidu_location_lat(jb4.getJSONObject(i).getString(
						"baidu_location_lat"));

				sellerInfo.setBaidu_location_lng(jb4.getJSONObject(i).getString(
						"baidu_location_lng"));

				sellerInfo.setBaidu_location(jb4.getJSONObject(i).getString(
						"baidu_location"));

				sellerInfo.setLevel(jb4.getJSONObject(i).getString("level"));

				sellerInfo.setCwx_score(jb4.getJSONObject(i).getString("cwx_score"));

				sellerList.add(sellerInfo);
			}
		}
		return sellerList;
	}
	/**
	 * 添加属性解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public List<CategoryProperty> parseCategoryPropertyJson(String json,Context context) throws JSONException
	{
		List<CategoryProperty> categoryPropertyList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");
		// Copies eleven string fields from each data.result entry. parseAddtionPropertyJson reads
		// the same keys and shape into AddtionProperty.
		categoryPropertyList = new ArrayList<CategoryProperty>();
		for (int a = 0; a < jsonArray.length(); a++)
		{
			CategoryProperty categoryProperty = new CategoryProperty();
			categoryProperty.setId(jsonArray.getJSONObject(a).getString(
					"id"));

			categoryProperty.setProperty(jsonArray.getJSONObject(a).getString(
					"property"));

			categoryProperty.setCategoryid(jsonArray.getJSONObject(a)
					.getString("categoryid"));

			categoryProperty.setCategory_sign(jsonArray.getJSONObject(a)
					.getString("category_sign"));

			categoryProperty.setParentid(jsonArray.getJSONObject(a).getString(
					"parentid"));

			categoryProperty.setIscategory(jsonArray.getJSONObject(a)
					.getString("iscategory"));

			categoryProperty.setSign(jsonArray.getJSONObject(a)
					.getString("sign"));

			categoryProperty.setAlpha(jsonArray.getJSONObject(a).getString(
					"alpha"));

			categoryProperty.setSort(jsonArray.getJSONObject(a).getString(
					"sort"));

			categoryProperty.setCode(jsonArray.getJSONObject(a)
					.getString("code"));

			categoryProperty.setStatus(jsonArray.getJSONObject(a).getString(
					"status"));

			categoryPropertyList.add(categoryProperty);
		}
		
		return categoryPropertyList;
	}
	
	
	
	
	/**
	 * 全部属性列表解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public List<AllPropertyList> parseAllPropertyList(String json,Context context) throws JSONException
	{

		// 二级数据暂存器
		List<AllPropertyList> allPropertyList = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		// Builds a three-level tree from data.result. The key named by AllPropertyList.Propertys
		// holds the children at both the top level and the second level.
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");

		allPropertyList = new ArrayList<AllPropertyList>();
		for (int i = 0, len = jsonArray.length(); i < len; i++)
		{
			AllPropertyList propertyList = new AllPropertyList();

			JSONObject JO = jsonArray.getJSONObject(i);
			propertyList.setProperty(JO.getString(propertyList.Property));
			// 三级数据
			if (!JO.isNull(propertyList.Propertys))
			{
				JSONArray array = JO.getJSONArray(propertyList.Propertys);
				// 二级数据
				ArrayList<PropertyList1> list = new ArrayList<PropertyList1>();
				for (int j = 0, l = array.length(); j < l; j++)
				{
					PropertyList1 propertyList1 = new PropertyList1();

					JSONObject JO1 = array.getJSONObject(j);
					propertyList1.setId(JO1.getString(propertyList1.Id));
					propertyList1.setProperty(JO1
							.getString(propertyList1.Property));
					propertyList1.setSign(JO1.getString(propertyList1.Sign));
					// 只保留带有下级属性的项
					if (!JO1.isNull(propertyList.Propertys))
					{
						JSONArray jsonArray2 = JO1
								.getJSONArray(propertyList.Propertys);
						ArrayList<PropertyList1> propertyList1s = new ArrayList<PropertyList1>();
						for (int k = 0; k < jsonArray2.length(); k++)
						{
							PropertyList1 propertyList2 = new PropertyList1();
							JSONObject JO2 = jsonArray2.getJSONObject(k);
							propertyList2.setId(JO2
									.getString(propertyList2.Id));
							propertyList2.setProperty(JO2
									.getString(propertyList2.Property));
							propertyList2.setSign(JO2
									.getString(propertyList2.Sign));
							propertyList1s.add(propertyList2);
						}
						propertyList1.setPropertyList1s(propertyList1s);
						list.add(propertyList1);
					}
				} 
				// If every second-level entry was filtered out, the top entry is still added, with
				// an empty list.
				propertyList.setPropertyList1s(list);
				allPropertyList.add(propertyList);
			}
		}

		return allPropertyList;

	}
	
	
	/**
	 * 添加属性解析
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public List<AddtionProperty> parseAddtionPropertyJson(String json,Context context) throws JSONException
	{
		List<AddtionProperty> addtionProperties = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		JSONArray jsonArray = jb2.getJSONArray("result");
		// Reads the same eleven keys as parseCategoryPropertyJson, one AddtionProperty per
		// data.result entry.
		addtionProperties = new ArrayList<AddtionProperty>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			AddtionProperty addtionProperty = new AddtionProperty();
			addtionProperty.setId(jsonArray.getJSONObject(i).getString(
					"id"));
			addtionProperty.setProperty(jsonArray.getJSONObject(i).getString(
					"property"));
			addtionProperty.setCategoryid(jsonArray.getJSONObject(i)
					.getString("categoryid"));
			addtionProperty.setCategory_sign(jsonArray.getJSONObject(i)
					.getString("category_sign"));
			addtionProperty.setParentid(jsonArray.getJSONObject(i)
					.getString("parentid"));
			addtionProperty.setIscategory(jsonArray.getJSONObject(i)
					.getString("iscategory"));
			addtionProperty.setSign(jsonArray.getJSONObject(i)
					.getString("sign"));
			addtionProperty.setAlpha(jsonArray.getJSONObject(i)
					.getString("alpha"));
			addtionProperty.setSort(jsonArray.getJSONObject(i)
					.getString("sort"));
			addtionProperty.setCode(jsonArray.getJSONObject(i)
					.getString("code"));
			addtionProperty.setStatus(jsonArray.getJSONObject(i)
					.getString("status"));
			
			addtionProperties.add(addtionProperty);
		}
		
		
		return addtionProperties;
	}
	
	
	public SellerDetailInfo parseSellerDetailInfoJson(String json,Context context) throws JSONException {
		SellerDetailInfo sellerDetailInfo = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jbDatas = jb.getJSONObject("data");
		// Builds one SellerDetailInfo from data.result as an object. Each key read below must be
		// present, so a single missing key throws JSONException and no partial bean is returned.
		JSONObject jb2 = jbDatas.getJSONObject("result");
		sellerDetailInfo = new SellerDetailInfo();
		sellerDetailInfo.setId(jb2.getString( "id"));
		sellerDetailInfo.setAdminid(jb2.getString( "adminid"));
		sellerDetailInfo.setFullname(jb2.getString( "fullname"));
		sellerDetailInfo.setShortname(jb2.getString( "shortname"));
		sellerDetailInfo.setType(jb2.getString( "type"));
		sellerDetailInfo.setIsspecialize(jb2.getString( "isspecialize"));
		sellerDetailInfo.setProvince(jb2.getString( "province"));
		sellerDetailInfo.setCity(jb2.getString( "city"));
		sellerDetailInfo.setRegion(jb2.getString( "region"));
		sellerDetailInfo.setGblevel(jb2.getString( "gblevel"));
		sellerDetailInfo.setZone(jb2.getString( "zone"));
		sellerDetailInfo.setBusiness(jb2.getString( "business"));
		sellerDetailInfo.setAddress(jb2.getString( "address"));
		sellerDetailInfo.setLandmark(jb2.getString( "landmark"));
		sellerDetailInfo.setTelephone(jb2.getString( "telephone"));
		sellerDetailInfo.setSurface(jb2.getString( "surface"));
		sellerDetailInfo.setBanner(jb2.getString( "banner"));
		sellerDetailInfo.setImage_path(jb2.getString( "image_path"));
		sellerDetailInfo.setImage_name(jb2.getString( "image_name"));
		sellerDetailInfo.setLevel(jb2.getString( "level"));
		// cwx_score_detail and cwx_score are stored as separate raw strings, with no parsing.
		sellerDetailInfo.setCwx_score_detail(jb2.getString( "cwx_score_detail"));
		sellerDetailInfo.setCwx_score(jb2.getString( "cwx_score"));
		sellerDetailInfo.setGblevel(jb2.getString( "gblevel"));
		sellerDetailInfo.setIsrecommend(jb2.getString( "isrecommend"));
		sellerDetailInfo.setIstrust(jb2.getString( "istrust"));
		sellerDetailInfo.setEvaluate(jb2.getString( "evaluate"));
		sellerDetailInfo.setEvaluatenum(jb2.getString( "evaluatenum"));
		sellerDetailInfo.setAlbum(jb2.getString( "album"));
		sellerDetailInfo.setOfficetime(jb2.getString( "officetime"));
		sellerDetailInfo.setNewyearoff(jb2.getString( "newyearoff"));
		sellerDetailInfo.setOtheroff(jb2.getString( "otheroff"));
		sellerDetailInfo.setOpendate(jb2.getString( "opendate"));
		sellerDetailInfo.setArea(jb2.getString( "area"));
		sellerDetailInfo.setWorkers(jb2.getString( "workers"));
		sellerDetailInfo.setStations(jb2.getString( "stations"));
		sellerDetailInfo.setStationsdesp(jb2.getString( "stationsdesp"));
		sellerDetailInfo.setSummary(jb2.getString( "summary"));
		sellerDetailInfo.setAddtime(jb2.getString( "addtime"));
		sellerDetailInfo.setStatus(jb2.getString( "status"));
		sellerDetailInfo.setRunstatus(jb2.getString( "runstatus"));
		sellerDetailInfo.setProperty_value(jb2.getString( "property_value"));
		sellerDetailInfo.setAuto_relation(jb2.getString( "auto_relation"));
			
		sellerDetailInfo.setPaymethod(jb2.getString( "paymethod"));
		sellerDetailInfo.setMan_cost(jb2.getString( "man_cost"));
		sellerDetailInfo.setAddtion_property(jb2.getString( "addtion_property"));
		sellerDetailInfo.setSource(jb2.getString( "source"));
			
		sellerDetailInfo.setBaidu_location(jb2.getString( "baidu_location"));
		sellerDetailInfo.setBaidu_location_lat(jb2.getString( "baidu_location_lat"));
		sellerDetailInfo.setBaidu_location_lng(jb2.getString( "baidu_location_lng"));
		sellerDetailInfo.setBaidu_uid(jb2.getString( "baidu_uid"));
			
	
		sellerDetailInfo.setInsurance(jb2.getString( "insurance"));
		sellerDetailInfo.setDevices(jb2.getString( "devices"));
		sellerDetailInfo.setRescueprice(jb2.getString( "rescueprice"));
		sellerDetailInfo.setRescuephone(jb2.getString( "rescuephone"));
		
		return sellerDetailInfo;
	}
	
	
	
	/**
	 * 保险服务电话
	 * @param json
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public List<ServicePhone> parseBaoXinServicesPhoneJson(String json,Context context)throws JSONException
	{
		ServicePhone servicePhone = null;
		List<ServicePhone> SevicePhoneLists = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		JSONObject jb2 = jb.getJSONObject("data");
		// Reads data.result as service phones. shortname fills the name, telephone fills the
		// phone, and url is kept when present.
		JSONArray jsonArray = jb2.getJSONArray("result");
		SevicePhoneLists = new ArrayList<ServicePhone>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			servicePhone = new ServicePhone();
			
			// Each field is guarded by isNull, so an entry missing every key still yields a
			// ServicePhone with unset fields. Every array element adds exactly one item to the
			// list.
			if(!jsonArray.getJSONObject(i).isNull("shortname")){
				
				servicePhone.setName(jsonArray.getJSONObject(i).getString("shortname"));
			}
			if(!jsonArray.getJSONObject(i).isNull("telephone")){
				servicePhone.setPhone(jsonArray.getJSONObject(i).getString("telephone"));
				
			}
			if(!jsonArray.getJSONObject(i).isNull("url")){
				servicePhone.setUrl(jsonArray.getJSONObject(i).getString("url"));
			}
			SevicePhoneLists.add(servicePhone);
		}
		return SevicePhoneLists;
	}
	
	
	
	
	/**
	 * 求助服务电话
	 * @param json
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public List<ServicePhone> parseAlarmServicesPhoneJson(String json,Context context) throws JSONException{
		
		ServicePhone servicePhone = null;
		List<ServicePhone> SevicePhoneLists = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		// Same output type as the data.result phone parser, but data is a bare array and the name
		// and phone come from province and tel.
		JSONArray jsonArray = jb.getJSONArray("data");
		SevicePhoneLists = new ArrayList<ServicePhone>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			servicePhone = new ServicePhone();
			
			if(!jsonArray.getJSONObject(i).isNull("province")){
				
				servicePhone.setName(jsonArray.getJSONObject(i).getString("province"));
			}
			if(!jsonArray.getJSONObject(i).isNull("tel")){
				servicePhone.setPhone(jsonArray.getJSONObject(i).getString("tel"));
				
			}
			if(!jsonArray.getJSONObject(i).isNull("url")){
				servicePhone.setUrl(jsonArray.getJSONObject(i).getString("url"));
			}
			SevicePhoneLists.add(servicePhone);
		}
		return SevicePhoneLists;
		
	}
	
	
	
	/**
	 * 救援服务电话
	 * @param json
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	
	public List<ServicePhone> parseRescueServicesPhoneJson(String json,Context context) throws JSONException{
		
		ServicePhone servicePhone = null;
		List<ServicePhone> SevicePhoneLists = null;
		JSONObject jb = new JSONObject(json);
		// 先判断是否请求到正确数据
		if(!isConnectSuccess(jb,context)){
			return null;
		}
		
		// data is a bare array. name and telephone fill the bean and no url is read, so the url
		// stays unset for every entry here.
		JSONArray jsonArray = jb.getJSONArray("data");
		SevicePhoneLists = new ArrayList<ServicePhone>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			servicePhone = new ServicePhone();
			
			if(!jsonArray.getJSONObject(i).isNull("name")){
				servicePhone.setName(jsonArray.getJSONObject(i).getString("name"));
			}
			
			if(!jsonArray.getJSONObject(i).isNull("telephone")){
				servicePhone.setPhone(jsonArray.getJSONObject(i).getString("telephone"));
			}
			
			SevicePhoneLists.add(servicePhone);
		}
		return SevicePhoneLists;
		
	}
	
	
	

	
	/**
	 * Static and context-free. It reads data.info.count without the code check, so an error
	 * response lacking data throws JSONException instead of showing a Toast.
	 */
	public  static int getDataCount(String json) throws JSONException{
		
		JSONObject jb = new JSONObject(json);
		JSONObject jbDatas = jb.getJSONObject("data");
		JSONObject jbInfo = jbDatas.getJSONObject("info");
		// The count is read as a string, converted with Integer.valueOf and then unboxed.
		// Non-numeric text throws NumberFormatException.
		String count = jbInfo.getString("count");
		return Integer.valueOf(count);
		
	}
	
	
	/**
	 * 判断是否成功连接服务器
	 * @param jb
	 * @param context
	 * @return
	 * @throws JSONException
	 */
	public boolean isConnectSuccess(JSONObject jb,Context context) throws JSONException
	{
		// Returns true only when code is present, not JSON null, and equals 200. In every other
		// case it shows a short Toast with the text ResultCodeToString maps the code to, and
		// returns false.
		boolean flge = false;
		// Stays 0 when code is absent, so the Toast in that branch shows whatever message is
		// mapped for code 0.
		int CodeResult = 0;
		// 先判断有无数据
		if (!jb.isNull("code"))
		{
			// getInt throws JSONException when code cannot be read as an int, and the parsers pass
			// it straight to their callers.
			CodeResult = jb.getInt("code");
			if (CodeResult == 200)
			{
				flge = true;
			}
			else
			{
				String RESULT = ResultCodeToString.getErrorInfo(CodeResult);
				// The user has already seen this message by the time a parser returns null, so
				// callers need not report the failure again.
				Toast.makeText(context, RESULT, Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			String RESULT = ResultCodeToString.getErrorInfo(CodeResult);
			Toast.makeText(context, RESULT, Toast.LENGTH_SHORT).show();
		}
		return flge;
	}
	

	public Map<String, String> parseAppContentPageJson(String json,Context context) throws JSONException {

		Map<String, String> appContentPageData = null;
		JSONObject jb = new JSONObject(json);

		if(!isConnectSuccess(jb,context)){
			return null;
		}
		appContentPageData = new HashMap<String, String>();
		JSONObject jb2 = jb.getJSONObject("data");
		// Takes the content string from the first element of data.content and the css string from
		// data.css. An empty content array throws JSONException at getJSONObject(0).
		JSONArray contentArray = jb2.getJSONArray("content");
		String content = contentArray.getJSONObject(0).getString("content");
		String css = jb2.getString("css");
		
		appContentPageData.put("content", content);
		appContentPageData.put("css", css);
		
		return appContentPageData;
	}

}
