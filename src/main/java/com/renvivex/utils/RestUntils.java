/*
 * Wraps the shop backend's HTTP API for the app. Each public request method packs its arguments
 * into form fields and posts them through publicSource to one endpoint URL. It then parses the
 * reply with org.json and returns a JSON fragment, a Boolean or app model objects. All endpoint
 * URLs are static fields that the private constructor fills from the Soap.properties resource, so
 * getRestUntils must have run before any request method, otherwise the URLs are still null.
 * Replies are read as a JSON object whose status field equals ok on success; methods differ in
 * whether another status gives an exception, null or false. Network and parse errors propagate
 * from every request method except getResultOfGetBuyesInfo_defAddress, which catches them and
 * returns null.
 */
package com.renvivex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.renvivex.classes.CartProduct;
import com.renvivex.classes.OrderMsg;
import com.renvivex.classes.PersonMsg;
import com.renvivex.classes.ProductMsg;
import com.renvivex.classes.SKUS;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The instance carries no per-call state of its own: building it runs getProperties, and the
 * request methods only read the static URL fields, so one object can be reused for any number of
 * requests.
 */
public class RestUntils {
	/**
	 * The one instance handed out by getRestUntils. Its constructor fills in all the static URL
	 * fields below.
	 */
	private static RestUntils restUntils;
	/**
	 * Endpoint URLs, each built in getProperties as NET plus the value of the key named after the
	 * field without its URL suffix; for example GetLatestAdURL comes from key GetLatestAd and
	 * GetStoresURL2 from key GetStores2.
	 */
	private static String GetLatestAdURL;
	private static String GetStoreAdsURL;
	
	private static String PostAddAddressURL;
	private static String PostAddFavoritesURL;
	private static String PostDelAddressURL;
	private static String GetBuyesInfoURL;
	private static String GetMyFavoritesURL;
	private static String GetValidatenumURL;
	private static String PostLoginURL;
	private static String PostLoginOutURL;
	private static String PostRegistURL;
	private static String PostRemoveFavoriteURL;
	private static String PostUpdateAddressURL;
	private static String PostUpdateUserInfoURL;
	private static String PostUpdateDefAddressURL;
	private static String PostUpdatePwdURL;
	
	private static String GetStoresURL;
	private static String GetStoresURL2;
	/**
	 * Loaded from key GetProducs; used by getResultOfGetProducts.
	 */
	private static String GetProducsURL;
	private static String GetClzsURL;
	private static String GetStoreClzsURL;
	
	
	
	private static String PostAddOrderURL;
	private static String PostCancleOrderURL;
	/**
	 * Loaded from key ConfirmOrder, which has no Post prefix unlike the other order keys.
	 */
	private static String ConfirmOrderURL;
	private static String PostListOrderURL;
	private static String PostViewOrderURL;
	private static String PostViewProgressURL;
	private static String PostAddCommentURL;
	
	private static String PostAddProductcartURL;
	private static String GetProductURL;
	private static String GetProductcartURL;
	private static String PostRmProductCartURL;
	private static String PostUpdateProductCartURL;
	/**
	 * Base prefix read from key NAMESPACE; getProperties prepends it to every other endpoint
	 * value.
	 */
	private static String NET;
	/* 以上所有属性数值均从 Soap.properties读取 */

	private static Context context;

	/* 私有，使用懒加载确保只有一个实例 */
	private RestUntils() {
		// A PropertyException is only printed here, so the instance is still created and cached.
		// Because the load fails before any field is assigned, all URL fields then stay null, and
		// later requests have no URL to post to.
		try {
			getProperties();
		} catch (PropertyException e) {
			e.printStackTrace();
		}
	}

	/* 外部获得单例对象 */
	public static RestUntils getRestUntils() {
		// The first call builds the instance and loads the properties; every later call returns
		// that same object without reloading.
		if (restUntils == null) {
			restUntils = new RestUntils();
		}
		return restUntils;
	}

	/* 从 Soap.properties中读取数据 */
	private void getProperties() throws PropertyException {
		// Loaded through the class loader, so Soap.properties must sit at the root of the
		// classpath resources for this lookup to find it.
		Properties properties = new Properties();
		InputStream is = getClass().getClassLoader().getResourceAsStream(
				"Soap.properties");
		try {
			// The stream is closed only after a successful load. An IOException from loading is
			// turned into PropertyException for the constructor to handle.
			properties.load(is);
			is.close();
		} catch (IOException e) {
			throw new PropertyException();
		}
		// Every URL below is this prefix with its own property value appended, so a prefix of
		// base/ and a GetLatestAd value of latestAd give base/latestAd. A missing key contributes
		// the text null to the concatenation, because String concatenation renders a null value
		// that way.
		NET=properties.getProperty("NAMESPACE");
		GetLatestAdURL = NET+ properties.getProperty("GetLatestAd");
		GetStoreAdsURL = NET+ properties.getProperty("GetStoreAds");
		
		PostAddAddressURL = NET+ properties.getProperty("PostAddAddress");
		PostAddFavoritesURL = NET+ properties.getProperty("PostAddFavorites");
		PostDelAddressURL = NET+ properties.getProperty("PostDelAddress");
		GetBuyesInfoURL = NET+ properties.getProperty("GetBuyesInfo");
		GetMyFavoritesURL = NET+ properties.getProperty("GetMyFavorites");
		GetValidatenumURL = NET+ properties.getProperty("GetValidatenum");
		PostLoginURL = NET+ properties.getProperty("PostLogin");
		PostLoginOutURL = NET+ properties.getProperty("PostLoginOut");
		PostRegistURL = NET+ properties.getProperty("PostRegist");
		PostRemoveFavoriteURL = NET+ properties.getProperty("PostRemoveFavorite");
		PostUpdateAddressURL = NET+ properties.getProperty("PostUpdateAddress");
		PostUpdateUserInfoURL = NET+ properties.getProperty("PostUpdateUserInfo");
		ConfirmOrderURL = NET+ properties.getProperty("ConfirmOrder");
		PostUpdateDefAddressURL = NET+ properties.getProperty("PostUpdateDefAddress");
		PostUpdatePwdURL = NET+ properties.getProperty("PostUpdatePwd");
		GetClzsURL = NET+ properties.getProperty("GetClzs");
		GetStoreClzsURL = NET+ properties.getProperty("GetStoreClzs");
		
		PostAddOrderURL = NET+ properties.getProperty("PostAddOrder");
		PostCancleOrderURL = NET+ properties.getProperty("PostCancleOrder");
		PostListOrderURL = NET+ properties.getProperty("PostListOrder");
		PostViewOrderURL = NET+ properties.getProperty("PostViewOrder");
		PostViewProgressURL = NET+ properties.getProperty("PostViewProgress");
		PostAddCommentURL = NET+ properties.getProperty("PostAddComment");
		
		PostAddProductcartURL = NET+ properties.getProperty("PostAddProductcart");
		GetProductURL = NET+ properties.getProperty("GetProduct");
		GetProductcartURL = NET+ properties.getProperty("GetProductcart");
		GetProducsURL = NET+ properties.getProperty("GetProducs");
		PostRmProductCartURL = NET+ properties.getProperty("PostRmProductCart");
		PostUpdateProductCartURL = NET+ properties.getProperty("PostUpdateProductCart");
		GetStoresURL = NET+ properties.getProperty("GetStores");
		GetStoresURL2 = NET+ properties.getProperty("GetStores2");
	}

	/**
	 * '广告' 最近的商家广告
	 * 
	 * @return json 返回json数据
	 * @param longitd
	 *            经度
	 * @param latitd
	 *            纬度
	 */
	public String getResultOfGetLatestAd(String longitd, String latitd)
			throws Exception {
		// Sends the position as two strings under the exact field names longitd and latitd; the
		// values are forwarded unchanged, so their number format is the caller's choice.
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair longitd2 = new BasicNameValuePair("longitd", longitd);
		NameValuePair latitd2 = new BasicNameValuePair("latitd", latitd);
		paramList.add(longitd2);
		paramList.add(latitd2);
		// 搜索
		json = publicSource(GetLatestAdURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		// The cast assumes the top-level reply is an object; an array or bare literal raises
		// ClassCastException instead of a status result.
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		// Unlike getResultOfGetStoreAds, a non-ok status here is reported by throwing
		// PropertyException, not by returning null.
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			throw new PropertyException();
		}
		// Only the list array is returned, re-serialized as text, so the caller receives for
		// example [{...},{...}] without the status wrapper; a reply lacking list makes
		// getJSONArray throw.
		json = jsonObject.getJSONArray("list").toString();
		return json;
	}
	
	

	/**
	 * '广告' 获取特定@storeid商家的广告
	 * 
	 * @return json 返回json数据
	 * @param storeid
	 */
	public String getResultOfGetStoreAds(String storeid) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair params = new BasicNameValuePair("storeid", storeid);
		paramList.add(params);
		// 搜索
		json = publicSource(GetStoreAdsURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		// A non-ok status returns null, so callers must check for null; transport and parse
		// failures still throw.
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			return null;
		}
		json = jsonObject.getJSONArray("list").toString();
		return json;
	}
	

	/**
	 * '商家' 检索商家
	 * 
	 * @return json 返回json数据
	 * @param keyword
	 *            '搜索关键字'
	 * @param _clz
	 *            '搜索分类id'
	 * @param area
	 *            '搜索区域id'
	 * @param sort
	 *            '排序方法'
	 * @param start
	 *            检索第start个开始
	 * @param end
	 *            到end结束
	 */
	public String getResultOfGetStores(String keyword, String _clz,
			String area, String sort, String start, String end) throws Exception {
		String json = "";
		// All six fields are added in a fixed order. start and end go out exactly as given with no
		// range check, so any paging arithmetic belongs to the caller.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair keywords = new BasicNameValuePair("keyword", keyword);
		NameValuePair clz = new BasicNameValuePair("_clz", _clz);
		NameValuePair areas = new BasicNameValuePair("area", area);
		NameValuePair sorts = new BasicNameValuePair("sort", sort);
		NameValuePair starts = new BasicNameValuePair("start", start);
		NameValuePair ends = new BasicNameValuePair("end", end);
		paramList.add(keywords);
		paramList.add(clz);
		paramList.add(areas);
		paramList.add(sorts);
		paramList.add(starts);
		paramList.add(ends);
		// 搜索
		json = publicSource(GetStoresURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			throw new PropertyException();
		}
		// Stores come back under key stores, whereas the ad methods read key list.
		json = jsonObject.getJSONArray("stores").toString();
		return json;
	}
/**
 * 检索商家2
 * 
 * @param keyword
 * @param _clz
 * @param area
 * @param sort
 * @param latiTD 当前定位纬度
 * @param longiTD 当前定位经度
 * @param start
 * @param end
 * @return
 * @throws Exception
 */
	public String getResultOfGetStores2(String keyword, String _clz,
			String area, String sort, String latiTD, String longiTD,
			String start, String end) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair keywords = new BasicNameValuePair("keyword", keyword);
		NameValuePair clz = new BasicNameValuePair("_clz", _clz);
		NameValuePair areas = new BasicNameValuePair("area", area);
		NameValuePair sorts = new BasicNameValuePair("sort", sort);
		// Extends the getResultOfGetStores fields with the current position. The longitude pair is
		// added before the latitude pair, the reverse of the parameter order; the field names, not
		// their positions, identify the values.
		NameValuePair longiTD2 = new BasicNameValuePair("longiTD", longiTD);
		NameValuePair latiTD2 = new BasicNameValuePair("latiTD", latiTD);
		NameValuePair starts = new BasicNameValuePair("start", start);
		NameValuePair ends = new BasicNameValuePair("end", end);
		paramList.add(keywords);
		paramList.add(clz);
		paramList.add(areas);
		paramList.add(sorts);
		paramList.add(longiTD2);
		paramList.add(latiTD2);
		paramList.add(starts);
		paramList.add(ends);
		// 搜索
		json = publicSource(GetStoresURL2, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		// The whole raw reply is logged under tag test before the status check, so successful and
		// failed replies both reach the log.
		Log.i("test", json);
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			throw new PropertyException();
		}
		json = jsonObject.getJSONArray("stores").toString();
		return json;
	}

	/**
	 * '商品' 检索商品
	 * 
	 * @return json 返回json数据
	 * @param keyword
	 *            '搜索关键字'
	 * @param storeid
	 *            '搜索商家id'
	 * @param categoryid
	 *            '搜索分类id'
	 * @param sort
	 *            '排序方法'
	 * @param start
	 *            检索第start个开始
	 * @param end
	 *            到end结束
	 */
	public String getResultOfGetProducts(String keyword, String storeid,
			String categoryid, String sort, String start, String end) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair keywords = new BasicNameValuePair("keyword", keyword);
		NameValuePair storeids = new BasicNameValuePair("storeid", storeid);
		NameValuePair categoryids = new BasicNameValuePair("categoryid", categoryid);
		NameValuePair sorts = new BasicNameValuePair("sort", sort);
		NameValuePair starts = new BasicNameValuePair("start", start);
		NameValuePair ends = new BasicNameValuePair("end", end);
		paramList.add(keywords);
		paramList.add(storeids);
		paramList.add(categoryids);
		paramList.add(sorts);
		paramList.add(starts);
		paramList.add(ends);
		// Sent to the endpoint from key GetProducs. keyword, storeid and categoryid filter the
		// search; start and end bound the page as strings.
		json = publicSource(GetProducsURL, paramList);
		// 搜索
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			throw new PropertyException();
		}
		// Products come back under key products; the array text is returned as-is for the caller
		// to parse.
		json = jsonObject.getJSONArray("products").toString();
		return json;
	}
	/**
	 * '用户' 登录
	 * 
	 * @return json 返回json数据
	 * @param mobile
	 *            登录手机号
	 * @param pwd
	 *            密码
	 */
	public String getResultOfPostLogin(String mobile,
			String pwd) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair mobiles = new BasicNameValuePair("mobile", mobile);
		NameValuePair pwds = new BasicNameValuePair("pwd", pwd);
		paramList.add(mobiles);
		paramList.add(pwds);
		// 登录
		json = publicSource(PostLoginURL, paramList);
		return json;
	}

	/**
	 * '用户' 登出
	 * 
	 * @return json 返回json数据
	 * @param token
	 *            用户的会话
	 */
	public String getResultOfPostLoginOut(String token) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		paramList.add(tokens);
		// 登出
		json = publicSource(PostLoginOutURL, paramList);
		return json;
	}

	/**
	 * '用户' 更新用户信息
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param buyername
	 *            用户名
	 * @param sex
	 *            性别
	 * @param mail
	 *            邮箱
	 */
	public Boolean getResultOfPostUpdateUserInfo(String token, String buyername, String sex,
			String mail) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair buyernames = new BasicNameValuePair("buyername", buyername);
		NameValuePair sexs = new BasicNameValuePair("sex", sex);
		NameValuePair mails = new BasicNameValuePair("mail", mail);
		paramList.add(tokens);
		paramList.add(buyernames);
		paramList.add(sexs);
		paramList.add(mails);
		// All four profile fields are always sent together, so a caller changing one field must
		// pass the current values of the others.
		json = publicSource(PostUpdateUserInfoURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		// Any status other than ok yields false, and only transport or JSON failures throw. The
		// boxed Boolean returned here is never null.
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}
	/**
	 * '用户' 请求验证码
	 * 
	 * @return 成功返回true
	 * @param mobile
	 *            移动电话号码
	 */
	public Boolean getResultOfGetValidatenum(String mobile) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair mobiles = new BasicNameValuePair("mobile", mobile);
		paramList.add(mobiles);
		// Only the mobile number is sent; a true result means the server reported ok for the
		// request, not that a code has been delivered.
		json = publicSource(GetValidatenumURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}
	/**
	 * '用户' 注册
	 * 
	 * @return 成功返回true
	 * @param mobile
	 *            移动电话号码
	 * @param pwd
	 *            新设置密码
	 * @param validatenum
	 *            验证码
	 */
	public Boolean getResultOfPostRegist(String mobile, String pwd, String validatenum) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair mobiles = new BasicNameValuePair("mobile", mobile);
		NameValuePair pwds = new BasicNameValuePair("pwd", pwd);
		NameValuePair validatenums = new BasicNameValuePair("validatenum", validatenum);
		paramList.add(mobiles);
		paramList.add(pwds);
		paramList.add(validatenums);
		// mobile, pwd and validatenum go out in one form. A wrong or expired code is expected to
		// come back as a non-ok status and so as false.
		json = publicSource(PostRegistURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
		
	}
	
	/**
	 * '买家', 用户各种信息
	 * 
	 * @return 收货地址列表， 格式为json
	 * @param token
	 *            用户的会话
	 */
	public String getResultOfGetBuyesInfo(String token)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		paramList.add(tokens);
		// The same GetBuyesInfoURL reply feeds three methods: this one keeps addressArr,
		// getResultOfGetBuyesInfo_defAddress keeps baseInfo.defaultAddress, and
		// getResultOfGetBuyesInfo_personmsg builds a PersonMsg from baseInfo. Each one makes its
		// own request.
		json = publicSource(GetBuyesInfoURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			return null;
		}
		
		// Only the addressArr array text is returned, even though the reply also carries baseInfo.
		json = jsonObject.getJSONArray("addressArr").toString();
		return json;
	}
	/**
	 * '买家', 用户各种信息
	 * 
	 * @return 默认收货地址， 格式为json，失败返回null
	 * @param token
	 *            用户的会话
	 */
	public String getResultOfGetBuyesInfo_defAddress(String token)
			{
			// json starts as null rather than empty, so every failure path in this method ends
			// with null.
			String json = null;
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		paramList.add(tokens);
		// The try covers the request, parsing and both lookups. A network error, a malformed reply
		// or a missing baseInfo or defaultAddress key therefore all become null, the same result
		// as a non-ok status.
		try {
			json = publicSource(GetBuyesInfoURL, paramList);
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
			String status = jsonObject.getString("status");
			if (!status.equals("ok")) {
				Log.i("test", "getString" + jsonObject.getString("status"));
				json = null;
			}else
			{
				// Two-level lookup, first baseInfo and then defaultAddress; the address object is
				// returned as JSON object text.
				json = jsonObject.getJSONObject("baseInfo").getJSONObject("defaultAddress").toString();
			}
		} catch (Exception e) {
			return null;
		}
		return json;
	}
	

	/**
	 * '买家', 用户个人信息
	 * 
	 * @return 个人信息
	 * @param token
	 *            用户的会话
	 */
	public PersonMsg getResultOfGetBuyesInfo_personmsg(String token)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		paramList.add(tokens);
		json = publicSource(GetBuyesInfoURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			return null;
		}
		// From here jsonObject is the baseInfo object.
		jsonObject=jsonObject.getJSONObject("baseInfo");
		Log.i("test","string=  "+jsonObject.toString());
		// The five strings are passed positionally in the order totalSpend, sex, mail, buyerName,
		// mobile; any missing key throws JSONException before the object is built.
		PersonMsg personmsg = new PersonMsg(
				jsonObject.getString("totalSpend"), 
				jsonObject.getString("sex"),
				jsonObject.getString("mail"), 
				jsonObject.getString("buyerName"), 
				jsonObject.getString("mobile"));
		return personmsg;
	}

	/**
	 * '用户'，修改密码
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param newpwd
	 *            新密码
	 */
	public Boolean getResultOfPostUpdatePwd(String token, String newpwd)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		// The new password goes out under field name pwd, the same name that login and
		// registration use.
		NameValuePair pwd = new BasicNameValuePair("pwd", newpwd);
		paramList.add(tokens);
		paramList.add(pwd);
		json = publicSource(PostUpdatePwdURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '用户服务' 添加一个地址
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param areaids
	 *            添加收货地址的地区标记
	 * @param areanames
	 *            添加收货地址的地区名称
	 * @param details
	 *            详细信息
	 * @param contact
	 *            联系人
	 * @param contactmobile
	 *            联系人电话
	 * @param idDefault
	 *            是否设为默认地址
	 */
	public Boolean getResultOfPostAddAddress(String token, String areaids,
			String areanames, String details, String contact,
			String contactmobile, String idDefault) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		// Parameter names and field names differ: areaids is sent as areaIds, areanames as
		// areaNames and idDefault as isDefault. The values pass through as strings, so the caller
		// picks how isDefault is encoded.
		NameValuePair areaIds = new BasicNameValuePair("areaIds", areaids);
		NameValuePair areaNames = new BasicNameValuePair("areaNames", areanames);
		NameValuePair detailss = new BasicNameValuePair("details", details);
		NameValuePair contacts = new BasicNameValuePair("contact", contact);
		NameValuePair contactmobiles = new BasicNameValuePair("contactmobile",
				contactmobile);
		NameValuePair isDefault = new BasicNameValuePair("isDefault", idDefault);
		paramList.add(tokens);
		paramList.add(areaIds);
		paramList.add(areaNames);
		paramList.add(detailss);
		paramList.add(contacts);
		paramList.add(contactmobiles);
		paramList.add(isDefault);
		json = publicSource(PostAddAddressURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '用户服务' 删除一个地址
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param addressid
	 *            地址id
	 */
	public Boolean getResultOfPostDelAddress(String token, String addressid)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair addressids = new BasicNameValuePair("addressid", addressid);
		paramList.add(tokens);
		paramList.add(addressids);
		// Only token and addressid are sent; false covers every non-ok status, including an
		// address that does not belong to the session.
		json = publicSource(PostDelAddressURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '用户服务' 更新一个地址
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param addressid
	 *            地址id
	 * @param areaids
	 *            收货地址的地区标记
	 * @param areanames
	 *            收货地址的地区名称
	 * @param details
	 *            详细信息
	 * @param contact
	 *            联系人
	 * @param contactmobile
	 *            联系人电话
	 * @param idDefault
	 *            是否设为默认地址
	 */
	public Boolean getResultOfPostUpdateAddress(String token, String addressid,
			String areaids, String areanames, String details, String contact,
			String contactmobile, String idDefault) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair addressids = new BasicNameValuePair("addressid", addressid);
		NameValuePair areaIds = new BasicNameValuePair("areaIds", areaids);
		NameValuePair areaNames = new BasicNameValuePair("areaNames", areanames);
		NameValuePair detailss = new BasicNameValuePair("details", details);
		NameValuePair contacts = new BasicNameValuePair("contact", contact);
		NameValuePair contactmobiles = new BasicNameValuePair("contactmobile",
				contactmobile);
		NameValuePair isDefault = new BasicNameValuePair("isDefault", idDefault);
		// Same fields as getResultOfPostAddAddress plus addressid, which identifies the address
		// being changed. Every field is resent, not only the changed ones.
		paramList.add(tokens);
		paramList.add(addressids);
		paramList.add(areaIds);
		paramList.add(areaNames);
		paramList.add(detailss);
		paramList.add(contacts);
		paramList.add(contactmobiles);
		paramList.add(isDefault);
		json = publicSource(PostUpdateAddressURL, paramList);
		// Logs the reply together with the target URL before parsing, so an unexpected body can be
		// matched to its endpoint.
		Log.i("test","json="+json+","+PostUpdateAddressURL);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '用户服务' 设置一个地址为默认
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param addressid
	 *            地址id
	 */
	public Boolean getResultOfPostUpdateDefAddress(String token, String addressid)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair addressids = new BasicNameValuePair("addressid", addressid);
		paramList.add(tokens);
		paramList.add(addressids);
		// Sends only the address id; which address was previously the default is left to the
		// server.
		json = publicSource(PostUpdateDefAddressURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '收藏服务' 获取我的收藏
	 * 
	 * @return 成功返回json数据，失败返回null
	 * @param token
	 *            用户的会话
	 * @param type
	 *            收藏类型
	 */
	public String getResultOfGetMyFavorites(String token, String type)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair types = new BasicNameValuePair("type", type);
		paramList.add(tokens);
		paramList.add(types);
		// type decides which kind of favorites the server lists; it is passed through unchanged.
		json = publicSource(GetMyFavoritesURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			return null;
		}
		// Returns the whole reply text, status included, not an extracted array, so the caller
		// must still look inside the object.
		return json;
	}

	/**
	 * '收藏服务' 取消收藏
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param type
	 *            收藏类型
	 * @param favid
	 *            被收藏物的id
	 */
	public Boolean getResultOfPostRemoveFavorite(String token, String type,
			String favid) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair types = new BasicNameValuePair("type", type);
		// type and favid together name one favorite; getResultOfPostAddFavorites sends the same
		// pair to create it.
		NameValuePair favids = new BasicNameValuePair("favid", favid);
		paramList.add(tokens);
		paramList.add(types);
		paramList.add(favids);
		json = publicSource(PostRemoveFavoriteURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '收藏服务' 收藏
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param type
	 *            收藏类型
	 * @param favid
	 *            被收藏物的id
	 */
	public Boolean getResultOfPostAddFavorites(String token, String type,
			String favid) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair types = new BasicNameValuePair("type", type);
		NameValuePair favids = new BasicNameValuePair("favid", favid);
		paramList.add(tokens);
		paramList.add(types);
		paramList.add(favids);
		json = publicSource(PostAddFavoritesURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		// Logs type, favid and the raw reply before the status check.
		Log.i("test",type+" "+favid+"  "+json);
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}
	/**
	 * 添加购物车
	 * @param token
	 * @param skuid 商品独有标示
	 * @param count 要购买的数量
	 * @return 成功返回true
	 * @throws Exception
	 */
	public Boolean getResultOfPostAddProductcart(String token, String skuid,
			String count) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair skuids = new BasicNameValuePair("skuid", skuid);
		// count is a string forwarded unchecked; for example "2" asks the server to add two units
		// of the SKU named by skuid.
		NameValuePair counts = new BasicNameValuePair("count", count);
		paramList.add(tokens);
		paramList.add(skuids);
		paramList.add(counts);
		json = publicSource(PostAddProductcartURL, paramList);
		Log.i("test",skuid+" "+count+PostAddProductcartURL+" "+json);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '购物车' 删除一个商品
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param recid
	 *            购物车中的商品主键
	 */
	public Boolean getResultOfPostRmProductCart(String token, String recid)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		// recid names the cart record; token and recid are the only fields sent.
		NameValuePair recids = new BasicNameValuePair("recid", recid);
		paramList.add(tokens);
		paramList.add(recids);
		json = publicSource(PostRmProductCartURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '购物车' 必包含字段， token
	 * 
	 * @return 购物车商品列表，失败返回null
	 * @param token
	 *            用户的会话
	 */
	@SuppressLint("NewApi")
	public List<CartProduct> getResultOfGetProductcart(String token)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		paramList.add(tokens);
		json = publicSource(GetProductcartURL, paramList);
		Log.i("test","json="+json);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			return null;
		}
		// A successful reply always yields a list, empty when cartproducts is empty; null means a
		// non-ok status.
		List<CartProduct> cartProductList = new ArrayList<CartProduct>();
		CartProduct cartproductmsg;
		JSONArray productArr = jsonObject.getJSONArray("cartproducts");
		// Each entry merges its own count and cartItemId with the fields of its nested SKU object
		// into one CartProduct. Any missing key throws and discards the whole list.
		for (int i = 0; i < productArr.length(); i++) {
			 cartproductmsg = new CartProduct();
			JSONObject product = productArr.getJSONObject(i);
			cartproductmsg.setCount(product.getString("count"));
			cartproductmsg.setCartItemId(product.getString("cartItemId"));
			JSONObject sku = product.getJSONObject("SKU");
			
			 cartproductmsg.setPicture(sku.getString("picture"));
			 cartproductmsg.setProductNo(sku.getString("productNo"));
			 cartproductmsg.setPrice(sku.getString("price"));
			 cartproductmsg.setTotalCount(sku.getString("totalCount"));
			 cartproductmsg.setSkuId(sku.getString("skuId"));
			 cartproductmsg.setRemainCount(sku.getString("remainCount"));
			 cartproductmsg.setProductId(sku.getString("productId"));
			 cartproductmsg.setProductName(sku.getString("productName"));
			 
			JSONArray attrValues =  sku.getJSONArray("attrValues");
			
			// Attribute pairs become a name-to-val map, so
			// [{name:color,val:red},{name:size,val:L}] gives {color=red, size=L}. A repeated name
			// keeps the last val, and HashMap iteration does not follow the array order.
			HashMap<String, String> map = new HashMap<String, String>();
			
			for (int j = 0; j < attrValues.length(); j++) {
				map.put(attrValues.getJSONObject(j).getString("name"),attrValues.getJSONObject(j).getString("val"));
			}
			cartproductmsg.setAttrValues(map);
			cartProductList.add(cartproductmsg);
		}
		return cartProductList;
	}

	/**
	 * '商品' 必包含字段， productid--商品id
	 * 
	 * @return 商品详情，失败返回null
	 * @param productid
	 *            商品id
	 */
	@SuppressLint("NewApi")
	public ProductMsg getResultOfGetProduct(String productid)
			throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair pid = new BasicNameValuePair("productid", productid);
		paramList.add(pid);
		json = publicSource(GetProductURL, paramList);
		Log.i("test","json="+json);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			return null;
		}
		
		JSONObject product = jsonObject.getJSONObject("product");
		ProductMsg productmsg = new ProductMsg();
		
		
		// Scalar fields are copied as strings, prices included, so any numeric conversion is left
		// to the caller.
		productmsg.setProductNo(product.getString("productNo"));
		productmsg.setProductName(product.getString("productName"));
		productmsg.setSaleCount(product.getString("saleCount"));
		productmsg.setLink(product.getString("link"));
		productmsg.setId(product.getString("id"));
		productmsg.setCategoryName(product.getString("categoryName"));
		productmsg.setActualPrice(product.getString("actualPrice"));
		productmsg.setOriginalPrice(product.getString("originalPrice"));
		productmsg.setHtml(product.getString("html"));
		// Reads picture1 through picture5 (i runs from 1 to 5) and keeps only non-empty values. A
		// product with only picture1 and picture3 filled therefore yields a two-element list in
		// that order. Each key must still be present, because getString throws on a missing key.
		ArrayList<String> pictureList = new ArrayList<String>();
		for (int i = 1; i < 6; i++) {
			String picture = product.getString("picture"+i);
			if(null != picture && 0 != picture.length()) 
			{
				pictureList.add(picture);
			}
		}
		productmsg.setPictureList(pictureList);
		
		
		// Each SKU gets id, price, remainCount and totalCount plus an attribute map built the same
		// way as in getResultOfGetProductcart; repeated attribute names keep the last value.
		JSONArray skusArray = product.getJSONArray("skus");
		SKUS skus ;
		ArrayList<SKUS> skusList = new ArrayList<SKUS>();
		
		for (int i = 0; i < skusArray.length(); i++) {
			skus = new SKUS();
			skus.setId(skusArray.getJSONObject(i).getString("id"));
			skus.setPrice(skusArray.getJSONObject(i).getString("price"));
			skus.setRemainCount(skusArray.getJSONObject(i).getString("remainCount"));
			skus.setTotalCount(skusArray.getJSONObject(i).getString("totalCount"));
			JSONArray attrValues = skusArray.getJSONObject(i).getJSONArray("attrValues");
			Map<String,String> map = new HashMap<String, String>();
			
			for (int j = 0; j < attrValues.length(); j++) 
			{
				map.put(attrValues.getJSONObject(j).getString("name"), attrValues.getJSONObject(j).getString("val"));
			}
			skus.setParamList(map);
			skusList.add(skus);
		}
		productmsg.setSkusList(skusList);
		return productmsg;
	}
	
	/**
	 * '订单' 新建一个订单
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param orderdetail
	 *            订单详细信息
	 */
	public Boolean getResultOfPostAddOrder(String token,
			String orderdetail) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		// orderdetail is sent as one opaque string. Its content is built by the caller and not
		// checked here.
		NameValuePair orderdetails = new BasicNameValuePair("orderdetail", orderdetail);
		paramList.add(tokens);
		paramList.add(orderdetails);
		json = publicSource(PostAddOrderURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '订单' 取消一个订单
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param orderid
	 *            订单号
	 */
	public Boolean getResultOfPostCancleOrder(String token,
			String orderid) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair orderids = new BasicNameValuePair("orderid", orderid);
		paramList.add(tokens);
		paramList.add(orderids);
		json = publicSource(PostCancleOrderURL, paramList);
		// The raw reply is logged before parsing, so a non-200 empty body shows up as an empty log
		// line just before the parse exception.
		Log.i("test",json);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}

	/**
	 * '订单' 确认一个订单
	 * 
	 * @return 成功返回true
	 * @param token
	 *            用户的会话
	 * @param orderid
	 *            订单号
	 */
	public Boolean getResultOfPostConfirmOrder(String token,
			String orderid) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		NameValuePair orderids = new BasicNameValuePair("orderid", orderid);
		paramList.add(tokens);
		paramList.add(orderids);
		// Uses the endpoint from key ConfirmOrder with the same token and orderid fields as
		// cancelling.
		json = publicSource(ConfirmOrderURL, paramList);
		Log.i("test",json);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			return false;
		}
		return true;
	}
	/**
	 * '订单' 检索一批订单
	 * 
	 * @return 订单列表，失败返回null
	 * @param token
	 *            用户的会话
	 * @param kywords
	 *            关键字
	 * @param start
	 *            从第start个开始
	 * @param end
	 *            到end结束 
	 */
	@SuppressLint("NewApi")
	public List<OrderMsg> getResultOfPostListOrder(String token,
			String kywords, String start, String end) throws Exception {
		String json = "";
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		NameValuePair tokens = new BasicNameValuePair("token", token);
		// The field name is kywords, matching the parameter, not keyword as in the store and
		// product searches.
		NameValuePair kywords2 = new BasicNameValuePair("kywords", kywords);
		NameValuePair starts = new BasicNameValuePair("start", start);
		NameValuePair ends = new BasicNameValuePair("end", end);
		paramList.add(tokens);
		paramList.add(kywords2);
		paramList.add(starts);
		paramList.add(ends);
		json = publicSource(PostListOrderURL, paramList);
		JSONTokener jsonParser = new JSONTokener(json);
		JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
		String status = jsonObject.getString("status");
		if (!status.equals("ok")) {
			Log.i("test", "getString" + jsonObject.getString("status"));
			return null;
		}
		
		List<OrderMsg> ordermsgList = new ArrayList<OrderMsg>();
		// Each order becomes an OrderMsg with its header fields plus a CartProduct list for its
		// items, so order items reuse the cart model.
		JSONArray jsonarray = jsonObject.getJSONArray("orders");
		for (int i = 0; i < jsonarray.length(); i++) 
		{
			OrderMsg ordermsg = new OrderMsg();
			JSONObject obj = jsonarray.getJSONObject(i);
			ordermsg.setOrderNo(obj.getString("orderNo"));
			ordermsg.setOrderId(obj.getString("orderId"));
			ordermsg.setOrderTime(obj.getString("orderTime"));
			ordermsg.setOrderStatus(obj.getString("orderStatus"));
			ordermsg.setTotalPrice(obj.getString("totalPrice"));
			JSONArray array =obj.getJSONArray("items");
			CartProduct cartproductmsg;
			List<CartProduct> productlist = new ArrayList<CartProduct>();
			for (int j = 0; j < array.length(); j++) {
				cartproductmsg = new CartProduct();
				JSONObject product = array.getJSONObject(j);
				cartproductmsg.setCount(product.getString("count"));
				// Each item's skuId is stored through setCartItemId, so for order items that
				// property holds the SKU id. The SKU stock fields read by the cart parser are not
				// set here.
				cartproductmsg.setCartItemId(product.getString("skuId"));
				cartproductmsg.setPicture(product.getString("picture"));
				cartproductmsg.setProductNo(product.getString("productNo"));
				cartproductmsg.setPrice(product.getString("price"));
				cartproductmsg.setProductId(product.getString("productId"));
				cartproductmsg.setProductName(product.getString("productName"));
				JSONArray attrValues = product.getJSONArray("attrValues");
				HashMap<String, String> map = new HashMap<String, String>();
				// Builds the same name-to-val attribute map as the cart and product parsers.
				for (int k = 0; k < attrValues.length(); k++) 
				{
					map.put(attrValues.getJSONObject(k).getString("name"), attrValues.getJSONObject(k).getString("val"));
				}
				cartproductmsg.setAttrValues(map);
				productlist.add(cartproductmsg);
			}
			ordermsg.setProductList(productlist);
			ordermsgList.add(ordermsg);

		} 
		return ordermsgList;
	}

	
	

	/* 以下为公用方法 */
	public String publicSource(String URL, List<NameValuePair> paramList)
			throws Exception {
		// A new DefaultHttpClient is created per call, so no connections or cookies are shared
		// between requests; the session travels only in the token field that callers add.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(URL);
		String json = "";
		// Fields are form-url-encoded as UTF-8, so a two-character Chinese keyword becomes six %XX
		// triples, three bytes per character.
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList,
				"utf-8");
		post.setEntity(entity);
		// execute blocks until the reply arrives and throws on connection failure, so on Android
		// callers must run these methods off the main thread.
		HttpResponse httpResponse = client.execute(post);
		// Only status 200 reads the body; every other status, other 2xx codes included, returns
		// the empty string, which the parsing callers then fail to parse.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			// EntityUtils decodes with the charset declared by the entity and falls back to
			// ISO-8859-1 when the reply declares none.
			json = EntityUtils.toString(httpResponse.getEntity());
		}
		return json;
	}
	

}
