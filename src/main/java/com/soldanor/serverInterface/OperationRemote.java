/*
 * Wraps each endpoint of a driver-booking web service as one method that copies its arguments into
 * AjaxParams and passes them, with the caller's AjaxCallBack<String>, to a single FinalHttp client
 * held by the object. Callers usually reach a shared object through getInstance. Every method
 * reapplies the UTF-8 charset to that client just before sending. Most calls are GETs carrying
 * string parameters, while applyToDriver and updateDriverInfo send multipart POSTs that can
 * include files. No method returns data: success or failure reaches the caller only through the
 * callback, which receives the raw response string to parse.
 */
package com.soldanor.serverInterface;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OperationRemote {
	/**
	 * Set lazily by getInstance and then reused. Because it is public and the constructor is
	 * public too, other instances can still exist, each with its own client.
	 */
	public static OperationRemote instance;
	/**
	 * Used by every request method of this object, so settings applied to it, such as the charset
	 * and the Content-Type header added by the two upload methods, belong to this client object
	 * rather than to a single call.
	 */
	FinalHttp finalHttp;

	/**
	 * Builds the object on the first call and returns the same one afterwards. The check and the
	 * assignment are not synchronized.
	 */
	public static OperationRemote getInstance() {
		if (instance == null) {
			instance = new OperationRemote();
		}
		return instance;
	}

	/**
	 * Creates a fresh FinalHttp for each instance, so objects built directly do not share client
	 * settings with the one from getInstance.
	 */
	public OperationRemote() {
		finalHttp = new FinalHttp();
	}

	public void getUserVerificationCode(String account,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		// Each method sets the charset again before its request rather than relying on a setting
		// made once, so calls stay consistent whichever method runs first.
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/driverregister.php", params,
				callBack);

	}

	/**
	 * Uses the same endpoint and the same single driverid parameter as getDriverdetails, so the
	 * two calls send identical requests.
	 */
	public void getDriverPriceDetails(String driverid,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/driverdetails.php", params,
				callBack);
	}

	public void getUserLoginResult(String validation, String account,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("validation", validation);
		params.put("account", account);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/loginDriver.php", params,
				callBack);
	}

	/**
	 * page and pagesize are passed through as strings, with no check that they are numeric or
	 * positive. The server decides what an empty or out-of-range page returns.
	 */
	public void getUserMyDesignatedList(String account, String page,
			String pagesize, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/myhistory.php", params,
				callBack);
		// Logs only the bare endpoint, not the account or paging values, so the log shows which
		// call ran but not its query.
		Log.d("URL",
				"http://www.driver-booking.example/service/phone/user/myhistory.php");
	}

	public void getUserDriverEvaluate(String account, String driverid,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		params.put("driverid", driverid);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/myabout.php",
				params, callBack);
	}

	/**
	 * Sends the same endpoint and the same five parameters as getDriverAllEvaluateByType, so
	 * either method can serve the same listing.
	 */
	public void getCurrentDriverAllEvaluate(String account, String driverid,
			String type, String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		params.put("driverid", driverid);
		params.put("type", type);
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/pjlist.php",
				params, callBack);
	}

	/**
	 * Takes the same four fields as leaveDriverEvaluate and differs only in the endpoint. Changing
	 * one field name means changing both methods.
	 */
	public void updateDriverEvaluate(String account, String driverid,
			String txt, String type, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		params.put("driverid", driverid);
		params.put("txt", txt);
		params.put("type", type);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/updatepj.php", params,
				callBack);
	}

	public void leaveDriverEvaluate(String account, String driverid,
			String txt, String type, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		params.put("driverid", driverid);
		params.put("txt", txt);
		params.put("type", type);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/pingjia.php", params,
				callBack);
	}

	/**
	 * 查询司机详细信息
	 * 
	 * @param driverid
	 * @param callBack
	 */
	public void getDriverDetail(String driverid, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/getdriverinfo.php", params,
				callBack);

	}

	/**
	 * 查看更多中的关于我们
	 * 
	 * @param callBack
	 */
	public void getMoreAboutUs(AjaxCallBack<String> callBack) {
		// The parameter set stays empty, so the GET carries no query parameters.
		// getMoreAboutContact and getMoreAboutWWW follow the same pattern.
		AjaxParams params = new AjaxParams();
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/aboutDriver.php",
				params, callBack);

	}

	/**
	 * 查看更多中的联系我们
	 * 
	 * @param callBack
	 */
	public void getMoreAboutContact(AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/contact.php",
				params, callBack);
	}

	/**
	 * 查看更多中的检查更新
	 * 
	 * @param versions
	 * @param callBack
	 */
	public void getMoreAboutUpdate(String versions, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("versions", versions);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/versionDriver.php",
				params, callBack);
	}

	/**
	 * 查看更多中的意见反馈
	 * 
	 * @param account
	 * @param txt
	 * @param callBack
	 */
	public void getMoreAboutFeedback(String account, String txt,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		params.put("txt", txt);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/feedback.php", params,
				callBack);
	}

	/**
	 * 查看更多中的免费声明协议
	 * 
	 * @param callBack
	 */
	public void getMoreAboutAgreement(AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		// The only parameter is a fixed source value, so the request never depends on caller
		// input.
		params.put("source", "2");
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/agreement.php", params,
				callBack);
	}

	public void getMoreAboutWWW(AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/website.php", params,
				callBack);
	}

	/**
	 * Takes longitude before latitude. updateDriverLocation takes latitude first, so callers
	 * moving between the two must swap arguments to match.
	 */
	public void getMapToDriver(String longitude, String latitude,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/map.php", params,
				callBack);
	}

	/**
	 * 获取推荐司机的司机详细信息
	 * 
	 * @param driverid
	 * @param callBack
	 */
	public void getDriverdetails(String driverid, AjaxCallBack<String> callBack) {

		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/driverdetails.php", params,
				callBack);

	}

	public void getDriverList(String type, String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("type", type);
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/list.php", params,
				callBack);
	}

	public void getCompanyList(String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/company.php", params,
				callBack);
	}

	/**
	 * Sends gsID to the same endpoint that the driver-detail methods query with driverid, so the
	 * server must tell the two apart by parameter name.
	 */
	public void getCompanyDetail(String gsID, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("gsID", gsID);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/driverdetails.php", params,
				callBack);
	}

	public void getRecommend4S(String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/fours.php", params,
				callBack);
	}

	public void getRecommendDriverRisk(String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/safety.php", params,
				callBack);
	}

	/**
	 * 获取推荐司机的地图导航信息
	 * 
	 * @param page
	 * @param pagesize
	 * @param callBack
	 */
	public void getRecommendMapGps(String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/navigation.php", params,
				callBack);
	}

	public void getRecommendQualityGoodDining(String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/restaurant.php",
				params, callBack);
	}

	public void getRecommendQualityGoodApp(String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/boutique.php",
				params, callBack);
	}

	public void getRecommendCarHelp(String page, String pagesize,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/help.php", params,
				callBack);
	}

	/**
	 * type comes after pagesize here, unlike getDriverList, where it comes first. Positional
	 * callers must follow each signature.
	 */
	public void getRecommendMessage(String page, String pagesize, String type,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("type", type);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/taomess.php", params,
				callBack);
	}

	/**
	 * 
	 * @param drivername
	 * @param heade
	 *            头像路径
	 * @param idcard
	 * @param idcardPhoto
	 *            身份证路径
	 * @param driverlic
	 * @param driverlicPhoto
	 *            驾驶证路径
	 * @param driverid
	 * @param native1
	 * @param una
	 * @param driveryear
	 * @param callBack
	 */
	public void applyToDriver(String drivername, String heade, String idcard,
			String idcardPhoto, String driverlic, String driverlicPhoto,
			String driverid, String native1, String una, String driveryear,
			AjaxCallBack<String> callBack) {
		// driverid and drivername are added before the try block because plain string puts cannot
		// fail. Everything from the first File part onward runs inside it, so a bad path stops the
		// request before it is sent.
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		params.put("drivername", drivername);
		try {
			// The photo arguments are file paths. Each is wrapped in a File so it goes out as an
			// upload part rather than as text, and a path that cannot be opened raises an
			// exception here.
			params.put("heade", new File(heade));
			params.put("idcard", idcard);
			params.put("idcardPhoto", new File(idcardPhoto));
			params.put("driverlic", driverlic);
			params.put("driverlicPhoto", new File(driverlicPhoto));
			// native1 is sent under its own name, while una is sent under the key native.
			// updateDriverInfo instead sends natives as native and una as una, so the two
			// endpoints read the same keys from different arguments.
			params.put("native1", native1);
			params.put("native", una);
			params.put("driveryear", driveryear);
			finalHttp.configCharset("UTF-8");
			// Marks the request as multipart so the three File parts travel together with the text
			// fields in one POST.
			finalHttp.addHeader("Content-Type", "multipart/form-data ");
			finalHttp.post("http://www.driver-booking.example/service/phone/user/applyeDriver.php",
					params, callBack);
		} catch (Exception e) {
			e.printStackTrace();
			// Reports the local error through the same onFailure path as a network failure. It
			// runs on the calling thread before any request exists, so callers should not assume
			// onFailure means the server was reached.
			callBack.onFailure(e, e.getMessage());
		}

	}

	/**
	 * 按类型获取司机评价
	 *@param account
	 *@param driverid
	 *@param type
	 *@param page
	 *@param pagesize
	 *@param callBack
	 */
	public void getDriverAllEvaluateByType(String account, String driverid,
			String type, String page, String pagesize,
			AjaxCallBack<String> callBack) {

		// Puts the filter type together with the paging values, so one endpoint returns
		// evaluations filtered and paged in a single call.
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		params.put("driverid", driverid);
		params.put("type", type);
		params.put("page", page);
		params.put("pagesize", pagesize);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/pjlist.php",
				params, callBack);

	}

	/**
	 * 发送申诉评价接口
	 * 
	 * @param driverid
	 * @param content
	 * @param callBack
	 */
	public void getappealComment(String driverid, String content,
			AjaxCallBack<String> callBack) {

		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		params.put("content", content);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/appealComment.php", params,
				callBack);

	}

	/**
	 * 设置司机价钱的接口
	 * 
	 * @param driverid
	 * @param timeone
	 * @param timetwo
	 * @param timethree
	 * @param timefour
	 * @param renewal
	 * @param callBack
	 */
	public void setDriverMoney(String driverid, String timeone,
			String timetwo, String timethree, String timefour, String renewal,
			AjaxCallBack<String> callBack) {
		// The four time slots and renewal are forwarded as separate string fields, unvalidated and
		// in a fixed order, so the server receives each price under its own key.
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		params.put("timeone", timeone);
		params.put("timetwo", timetwo);
		params.put("timethree", timethree);
		params.put("timefour", timefour);
		params.put("renewal", renewal);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/setDriverMoney.php", params,
				callBack);
	}

	public void getDriverState(String driverid, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/drivestate.php", params,
				callBack);
	}

	public void setDriverState(String driverid, String drivestate,
			AjaxCallBack<String> callBack) {
		// drivestate is passed through unchanged. Pair this with getDriverState to read back what
		// the server stored.
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		params.put("drivestate", drivestate);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/setDrivestate.php", params,
				callBack);
	}

	public void updateDriverLocation(String driverid, String latitude,
			String longitude, AjaxCallBack<String> callBack) {
		// driverid, latitude and longitude are sent as strings exactly as the caller formatted
		// them, so precision is whatever the caller chose.
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/driverMap.php",
				params, callBack);
	}

	public void applyToVipDriver(String driverid, String content,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		params.put("content", content);
		finalHttp.configCharset("UTF-8");
		finalHttp.get("http://www.driver-booking.example/service/phone/user/VIPdriver.php", params,
				callBack);
	}

	/**
	 * Queries getdriverinfo1.php, a different endpoint from the one getDriverDetail uses, although
	 * both send only driverid.
	 */
	public void getDriverInfo(String driverid, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		params.put("driverid", driverid);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/getdriverinfo1.php", params,
				callBack);
	}

	/**
	 * 修改信息的方法
	 * 
	 * @param isUpdate
	 *            为 true 时上传 headimage 路径对应的文件
	 * @param headimage
	 * @param drivername
	 * @param vipname
	 * @param Idcardimage
	 * @param Idnumber
	 * @param natives
	 * @param una
	 * @param driverimage
	 * @param drivenumber
	 * @param driveryear
	 * @param driverid
	 * @param callBack
	 */
	public void updateDriverInfo(boolean isUpdate, String headimage,
			String drivername, String vipname, String Idcardimage,
			String Idnumber, String natives, String una, String driverimage,
			String drivenumber, String driveryear, String driverid,
			AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		// All puts sit inside the try, but only the File branch below can raise the caught
		// exception.
		try {
			params.put("driverid", driverid);
			params.put("drivername", drivername);
			params.put("Idnumber", Idnumber);
			params.put("drivenumber", drivenumber);
			// When isUpdate is true, headimage is treated as a local path and uploaded as a file
			// part. Otherwise the same string is sent as an ordinary text field, so callers choose
			// between uploading a new image and resending the existing value.
			if (isUpdate) {
				params.put("headimage", new File(headimage));
			} else {
				params.put("headimage", headimage);
			}

			// Idcardimage and driverimage are always sent as text fields, never as files, unlike
			// the photos in applyToDriver.
			params.put("Idcardimage", Idcardimage);

			params.put("driverimage", driverimage);

			params.put("native", natives);
			params.put("una", una);
			params.put("driveryear", driveryear);
			params.put("vipname", vipname);
			finalHttp.configCharset("UTF-8");
			// Marks the request as multipart so a headimage file part, when present, can be sent
			// alongside the text fields.
			finalHttp.addHeader("Content-Type", "multipart/form-data ");
			finalHttp.post(
					"http://www.driver-booking.example/service/phone/user/updatedriverinfo.php",
					params, callBack);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callBack.onFailure(e, e.getMessage());
		}

	}

	public void carPooling(String longitude, String latitude, String isvip,
			String driverid, AjaxCallBack<String> callBack) {
		AjaxParams params = new AjaxParams();
		// isvip is passed as a string together with the position and driverid, so the server
		// applies any VIP filtering itself.
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("isvip", isvip);
		params.put("driverid", driverid);
		finalHttp.configCharset("UTF-8");
		finalHttp.get(
				"http://www.driver-booking.example/service/phone/user/carpooling.php",
				params, callBack);
	}
}
