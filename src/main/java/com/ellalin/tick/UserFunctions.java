/*
 * Wraps each backend operation in a method that packs its arguments into named form fields and
 * sends them to one fixed endpoint URL. The endpoint strings are static fields computed once, when
 * the class is initialised, from the base URL. Every instance and every call therefore shares
 * them. Most methods build a list of name/value pairs, log it through paramsForLog with apiKey,
 * accessToken and code masked, and pass it with the endpoint to the instance's JSONParser,
 * returning its JSONObject unchanged. The three methods that carry a profile picture build a
 * multipart entity instead, turn the photo string into a PNG part through BitmapUtils, and hand it
 * to getMediaResult. Each call is synchronous and returns only after the parser call returns, so
 * the caller chooses the thread it runs on.
 */
package com.ellalin.tick;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Handles all the server request webservices and method call.
 */
public class UserFunctions {
	/**
	 * Static and mutable, so one list is shared by all code in the process, whatever UserFunctions
	 * instances exist. ArrayList is not synchronized, so callers on different threads must
	 * coordinate their access themselves.
	 */
	public static ArrayList<String> mobileNumbers = new ArrayList<>();

	/**
	 * Every APP_CALL_* string below is built from APP_URL when the class loads. Java rejects a
	 * forward reference by simple name in these initializers, so APP_URL must stay declared above
	 * them. The fields are not final, so reassigning APP_URL later does not change any endpoint
	 * already built. APP_URL is read from the system property tick.api.url (default: the URL
	 * below), so the property must be set before this class loads.
	 */
	private static String APP_URL = System.getProperty("tick.api.url", "https://api.example/backend/API-v2/");
	private static String APP_URL1 = "https://api-two.example/app/API/version2/";

	/**
	 * Registration endpoint. EmployeeRegister sends to it with a multipart body rather than a
	 * name/value list.
	 */
	private static String APP_CALL_REGISTER = APP_URL + "/"
			+ "registerUser";
	/**
	 * Unlike the other endpoints here, no "/" is inserted before the path. The sign-in URL
	 * therefore joins APP_URL directly and depends on APP_URL ending with a separator.
	 */
	private static String APP_CALL_SIGNIN = APP_URL + "login";
	private static String APP_CALL_CATEGORY = APP_URL + "/"
			+ "getCategoryList";
	private static String APP_CALL_SEARCH = APP_URL + "/"
			+ "getEmployeeByNumber";
	private static String APP_CALL_ALLEMPLOYEELIST = APP_URL + "/"
			+ "getAllEmployeeList";

	/**
	 * Read by EmployeeTask, which also writes this URL to the log under the tag "My Team" before
	 * sending.
	 */
	private static String APP_CALL_EMPLOYEELIST = APP_URL + "/"
			+ "getEmployeeListA";

	private static String APP_CALL_ADDEMPLOYEE = APP_URL + "/"
			+ "addEmployee";

	private static String APP_CALL_ADDATTENDANCE = APP_URL
			+ "/" + "addAttendance";

	private static String APP_CALL_UNMARKATTENDANCE = APP_URL
			+ "/" + "unMarkAttendance";

	private static String APP_CALL_ALLEMPLOYERLIST = APP_URL
			+ "/" + "getEmployerList";

	/**
	 * Used by MobileVerificationOTP. The change-number flow submits its code to
	 * APP_CALL_SEND_OTP_AFTER_CHANGE_NUMBER instead.
	 */
	private static String APP_CALL_OTP = APP_URL + "/"
			+ "validateUser";

	private static String APP_CALL_EMPVIEWPROFILE = APP_URL
			+ "/" + "viewEmployee";

	private static String APP_CALL_EMPLOGOUT = APP_URL + "/"
			+ "logout";

	/**
	 * Employer sign-up endpoint. employerRegistration sends to it using the same multipart layout
	 * that EmployeeRegister uses for APP_CALL_REGISTER.
	 */
	private static String APP_CALL_EMPLOYERREGISTRATION = APP_URL
			+ "/" + "registerEmployer";

	private static String APP_CALL_DELETE = APP_URL + "/"
			+ "deleteEmployee";

	private static String APP_CALL_EDIT = APP_URL + "/"
			+ "editWorkProfile";

	private static String APP_CALL_PENDINGEMPREQUEST = APP_URL
			+ "/" + "viewPendingRequest";

	private static String APP_CALL_INVITATIONREQUEST = APP_URL
			+ "/" + "invitationResponse";

	private static String APP_CALL_CHANGENUMBER = APP_URL
			+ "/" + "updateMobileNo";

	private static String APP_CALL_UPDATEUSERROLE = APP_URL
			+ "/" + "updateUserRole";

	/**
	 * editProfile sends to this endpoint as multipart, because the request can carry a picture
	 * part.
	 */
	private static String APP_CALL_EDITPROFILE = APP_URL
			+ "/" + "editProfile";

	private static String APP_CALL_MONTHLYATTENDANCE = APP_URL
			+ "/" + "viewMonthlyAttendance";

	private static String APP_CALL_MONTHLREPORT = APP_URL
			+ "/" + "sendReport";

	private static String APP_CALL_SALARYREPORT = APP_URL
			+ "/" + "addSalarySlip";

	private static String APP_CALL_UPDATELOCATION = APP_URL
			+ "/" + "updateLocation";

	private static String APP_CALL_CREATEGROUP = APP_URL
			+ "/" + "createGroup";
	private static String APP_CALL_LISTGROUP = APP_URL + "/"
			+ "getGroupList";
	private static String APP_CALL_DELETEGROUP = APP_URL
			+ "/" + "deleteEmployerGroup";
	private static String APP_CALL_EDITGROUP = APP_URL + "/"
			+ "editGroup";

	private static String APP_CALL_ALLATTENDANCE = APP_URL
			+ "/" + "allAttendance";

	private static String APP_CALL_DAILYNOTE = APP_URL + "/"
			+ "addDailyNote";

	/**
	 * Receives the identifier that updatechatid sends under quickboxID.
	 */
	private static String APP_CALL_UPDATECHATID = APP_URL
			+ "/" + "updatechatid";

	/**
	 * Paired with the next field. ResendOTPAfterChangeNUmber posts here with the mobile number and
	 * country code, and SendOTPAfterChangeNUmber posts the code to the next field's endpoint.
	 */
	private static String APP_CALL_RESEND_OTP_AFTER_CHANGE_NUMBER = APP_URL
			+ "/" + "resendMobileNoOTP";

	private static String APP_CALL_SEND_OTP_AFTER_CHANGE_NUMBER = APP_URL
			+ "/" + "validateUserNo";
	/**
	 * Constructor.
	 */
	public UserFunctions() {
		// Each instance creates its own parser, and the request methods reach the network only
		// through it. A UserFunctions must therefore be constructed before any request, although
		// the static endpoint strings need no instance.
		jsonParser = new JSONParser();
	}

	/**
	 * Assigned once in the constructor and never replaced in this class. Every request method
	 * below delegates to it.
	 */
	private JSONParser jsonParser;

	// Renders request parameters for logging with credentials and OTP codes masked
	private static String paramsForLog(List<NameValuePair> params) {
		// Builds a separate list of display strings, so the request list itself stays untouched
		// and still carries the real values to the parser.
		final List<String> safe = new ArrayList<String>();
		for (NameValuePair pair : params) {
			String name = pair.getName();
			// Names are matched exactly and case-sensitively. Only apiKey, accessToken and code
			// are hidden. Fields such as mobileNo, deviceToken, intUDID, latitude, longitude,
			// emailID and countryCode appear in the log as given.
			if ("apiKey".equals(name) || "accessToken".equals(name)
					|| "code".equals(name)) {
				safe.add(name + "=***");
			} else {
				// String.valueOf on a BasicNameValuePair yields "name=value". For example, apiKey
				// "k" followed by mobileNo "m" is logged as "[apiKey=***, mobileNo=m]".
				safe.add(String.valueOf(pair));
			}
		}
		// List.toString wraps the entries in brackets, separated by ", ", in the order the caller
		// added the pairs.
		return safe.toString();
	}

	/**
	 * Sends only apiKey, with no accessToken, to the category endpoint, and returns the parser's
	 * JSONObject as is.
	 */
	public JSONObject EmpCategoryTask(String apikey) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", apikey));

		// Logged at error level with tag "params", like every list-based request below. Because of
		// the masking, the key itself never appears in this log line.
		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_CATEGORY,
				params);
		return json;
	}

	/**
	 * Sign-in sends no accessToken. The mobile number, the device identity (deviceType,
	 * deviceToken, intUDID) and the location go out as separate fields in the order added.
	 */
	public JSONObject userSignInTask(String apikey, String phn,
			String device_type, String device_token, String udid,
			String lati, String longi) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("mobileNo", phn));
		params.add(new BasicNameValuePair("deviceType", device_type));
		params.add(new BasicNameValuePair("deviceToken", device_token));
		params.add(new BasicNameValuePair("intUDID", udid));
		params.add(new BasicNameValuePair("latitude", lati));
		params.add(new BasicNameValuePair("longitude", longi));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_SIGNIN,
				params);
		return json;
	}

	/**
	 * Sends the mobile number with both credentials to the search endpoint. Nothing here checks or
	 * interprets the response.
	 */
	public JSONObject userSearchTask(String apikey, String phn, String accesstoken) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("mobileNo", phn));
		params.add(new BasicNameValuePair("accessToken", accesstoken));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser
				.getJSONFromUrl(APP_CALL_SEARCH, params);
		return json;
	}

	/**
	 * Passes employerid and date as employerID and registerDate. The argument order (apikey,
	 * accesstoken, employerid, date) must match at call sites, since every argument is a String.
	 */
	public JSONObject EmployeeTask(String apikey, String accesstoken,
			String employerid, String date) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Logs the endpoint URL itself, unmasked, before any parameter is added.
		Log.e("My Team", APP_CALL_EMPLOYEELIST);
		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("registerDate", date));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_EMPLOYEELIST,
				params);
		return json;
	}

	/**
	 * Sends nine fields. categoryName, workingDay and salary pass through as strings without any
	 * format check here, so the server alone decides whether they are valid.
	 */
	public JSONObject AddEmployee(String apikey, String accesstoken,
			String groupid, String empid, String employerid, String cat,
			String day, String salary, String date) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("groupID", groupid));
		params.add(new BasicNameValuePair("employeeID", empid));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("categoryName", cat));
		params.add(new BasicNameValuePair("workingDay", day));
		params.add(new BasicNameValuePair("salary", salary));
		params.add(new BasicNameValuePair("registerDate", date));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_ADDEMPLOYEE,
				params);
		return json;
	}

	/**
	 * Takes two date arguments: date becomes attendanceDate, and registerDate keeps its name.
	 * Swapping them at a call site changes their meaning without any error here.
	 */
	public JSONObject AddAttendance(String apikey, String accesstoken,
			String empid, String employerid, String status, String date,
			String registerDate) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", empid));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("markStatus", status));
		params.add(new BasicNameValuePair("attendanceDate", date));
		params.add(new BasicNameValuePair("registerDate", registerDate));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_ADDATTENDANCE,
				params);
		return json;
	}

	/**
	 * The argument order is mobileNo then countryCode, but the pairs are added countryCode first.
	 * Callers must follow the signature, not the order in which the fields are sent.
	 */
	public JSONObject ResendOTPAfterChangeNUmber(String apikey, String accesstoken,String mobileNo,
			String countryCode) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();


		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("countryCode", countryCode));
		params.add(new BasicNameValuePair("mobileNo", mobileNo));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(
				APP_CALL_RESEND_OTP_AFTER_CHANGE_NUMBER,
				params);
		return json;
	}

	/**
	 * Takes eleven String arguments, so a positional mix-up compiles silently. The code field is
	 * masked in the log, while userID and countryCode are not.
	 */
	public JSONObject SendOTPAfterChangeNUmber(String apikey, String accesstoken,String code,String
			mobileNo,String deviceType,String deviceToken,String intUDID,String latitude,
			String longitude,String userID,String countryCode) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("mobileNo", mobileNo));
		params.add(new BasicNameValuePair("deviceType", deviceType));
		params.add(new BasicNameValuePair("deviceToken", deviceToken));
		params.add(new BasicNameValuePair("intUDID", intUDID));
		params.add(new BasicNameValuePair("latitude", latitude));
		params.add(new BasicNameValuePair("longitude", longitude));
		params.add(new BasicNameValuePair("userID", userID));
		params.add(new BasicNameValuePair("countryCode", countryCode));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(
				APP_CALL_SEND_OTP_AFTER_CHANGE_NUMBER,
				params);
		return json;
	}

	/**
	 * Employee-side counterpart of EmployeeTask. It sends employeeID instead of employerID to the
	 * employer-list endpoint, together with registerDate.
	 */
	public JSONObject EmployerListTask(String apikey, String accesstoken,
			String employeeid, String date) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", employeeid));
		params.add(new BasicNameValuePair("registerDate", date));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_ALLEMPLOYERLIST,
				params);
		return json;
	}

	/**
	 * Sends the same device and location fields as userSignInTask, plus accessToken and the
	 * verification code. The code is hidden in the log by paramsForLog.
	 */
	public JSONObject MobileVerificationOTP(String apikey, String accesstoken,
			String code, String phn, String device_type, String device_token,
			String udid, String lati, String longi) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("mobileNo", phn));
		params.add(new BasicNameValuePair("deviceType", device_type));
		params.add(new BasicNameValuePair("deviceToken", device_token));
		params.add(new BasicNameValuePair("intUDID", udid));
		params.add(new BasicNameValuePair("latitude", lati));
		params.add(new BasicNameValuePair("longitude", longi));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_OTP,
				params);
		return json;
	}


	/**
	 * Sends both identifiers, so the server can resolve the employee in the context of one
	 * employer.
	 */
	public JSONObject EmployeeViewProfile(String apikey, String accesstoken,
			String employeeid, String employerid) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", employeeid));
		params.add(new BasicNameValuePair("employerID", employerid));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_EMPVIEWPROFILE,
				params);
		return json;
	}

	/**
	 * Sends userID with the same deviceType, deviceToken and intUDID fields that sign-in sends.
	 */
	public JSONObject EmpLogout(String apikey, String accesstoken,
			String userid, String devicetype,String devicetoken,String intudid) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("userID", userid));
		params.add(new BasicNameValuePair("deviceType", devicetype));
		params.add(new BasicNameValuePair("deviceToken", devicetoken));
		params.add(new BasicNameValuePair("intUDID", intudid));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_EMPLOGOUT,
				params);
		return json;
	}

	public JSONObject EmployeeRegister(String apikey, String mail,
			String fullname, String phn, String gender, String userrole,
			String longi, String lati, String device_type,
			String device_token, String udid,String countrycode,String date,String photo) {

		String content = null;
		// Created before the try, so the entity still exists and is still sent even if adding a
		// part throws.
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		// The httpmime StringBody constructor declares a checked UnsupportedEncodingException. Any
		// exception in this block, from a text part or from the image step, is printed and
		// execution continues. The entity then goes out with only the parts added before the
		// failure.
		try {
			Log.e("path in user function",photo);

				// Each text field becomes its own form part. Unlike editProfile, no accessToken
				// part is added.
				entity.addPart("apiKey", new StringBody(apikey));
				entity.addPart("email", new StringBody(mail));
				entity.addPart("fullName", new StringBody(fullname));
				entity.addPart("mobileNo", new StringBody(phn));
				entity.addPart("gender", new StringBody(gender));
				entity.addPart("userRole", new StringBody(userrole));
				entity.addPart("longitude", new StringBody(longi));
				entity.addPart("latitude", new StringBody(lati));
				entity.addPart("deviceType", new StringBody(device_type));
				entity.addPart("deviceToken", new StringBody(device_token));
				entity.addPart("intUDID", new StringBody(udid));
				entity.addPart("registerDate", new StringBody(date));
				entity.addPart("countryCode", new StringBody(countrycode));
				// BitmapUtils.StringToBitMap decides whether photo holds an image. A null result
				// sends an empty profilePic text part, so the field is present in the request
				// either way.
				Bitmap bitmap=BitmapUtils.StringToBitMap(photo);
				new ByteArrayInputStream(photo.getBytes());
				if(bitmap ==null)
				{
					entity.addPart("profilePic",new
							StringBody(""));
				}
				else
				{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Re-encodes the bitmap as PNG. PNG is lossless, so Android ignores the
					// quality value of 100. The bytes then go out as a ByteArrayBody with the
					// content type and file name given on the next line.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] data = bos.toByteArray();
					ByteArrayBody bab = new ByteArrayBody(data, "image/jpeg", "image.png");
					entity.addPart("profilePic", bab);
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// getting JSON Object
		final JSONObject json = jsonParser.getMediaResult(APP_CALL_REGISTER, entity);
		  Log.e("params", "" + content);
		return json;

	}
	/**
	 * Builds the same thirteen text parts and the same photo handling as EmployeeRegister, but
	 * sends them to the employer registration endpoint. Here the photo path is logged before the
	 * try rather than inside it.
	 */
	public JSONObject employerRegistration(String apikey, String mail,
			String fullname, String phn, String gender, String userrole,
			String longi, String lati, String device_type,
			String device_token, String udid,String countrycode,String date,String photo) {

		String content = null;
		Log.e("path in user function",photo);
		// Created outside the try, so whatever parts were added before an exception are still
		// sent.
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
				entity.addPart("apiKey", new StringBody(apikey));
				entity.addPart("email", new StringBody(mail));
				entity.addPart("fullName", new StringBody(fullname));
				entity.addPart("mobileNo", new StringBody(phn));
				entity.addPart("gender", new StringBody(gender));
				entity.addPart("userRole", new StringBody(userrole));
				entity.addPart("longitude", new StringBody(longi));
				entity.addPart("latitude", new StringBody(lati));
				entity.addPart("deviceType", new StringBody(device_type));
				entity.addPart("deviceToken", new StringBody(device_token));
				entity.addPart("intUDID", new StringBody(udid));
				entity.addPart("registerDate", new StringBody(date));
				entity.addPart("countryCode", new StringBody(countrycode));
				// A null bitmap yields an empty profilePic text part, and a decoded one is sent as
				// PNG bytes, exactly as in EmployeeRegister.
				Bitmap bitmap=BitmapUtils.StringToBitMap(photo);
				if(bitmap ==null)
				{
					entity.addPart("profilePic",new
							StringBody(""));
				}
				else
				{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] data = bos.toByteArray();
					ByteArrayBody bab = new ByteArrayBody(data, "image/jpeg", "image.png");
					entity.addPart("profilePic", bab);
				}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// getting JSON Object
		final JSONObject json = jsonParser.getMediaResult(APP_CALL_EMPLOYERREGISTRATION,
				entity);
		 Log.e("params", "" + content);
		return json;

	}

	

	/**
	 * Sends userRole alongside both identifiers, so the same endpoint serves both sides of the
	 * employment link.
	 */
	public JSONObject EmployeedeleteProfile(String apikey, String accesstoken,
			String empid, String employerid, String userrole) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", empid));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("userRole", userrole));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_DELETE,
				params);
		return json;
	}

	/**
	 * Sends the same work fields as AddEmployee, minus registerDate, with groupID added last. All
	 * values are strings and none is checked here.
	 */
	public JSONObject EmployeeEditProfile(String apikey, String accesstoken,
			String empid, String employerid, String cat, String day,
			String salary, String groupid) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", empid));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("categoryName", cat));
		params.add(new BasicNameValuePair("workingDay", day));
		params.add(new BasicNameValuePair("salary", salary));
		params.add(new BasicNameValuePair("groupID", groupid));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_EDIT, params);
		return json;

	}

	/**
	 * Needs only the employee's identifier besides the credentials.
	 */
	public JSONObject pendingEmployeeRequest(String apikey, String accesstoken,
			String empid) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", empid));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(
				APP_CALL_PENDINGEMPREQUEST, params);
		return json;

	}

	/**
	 * jobrequest is passed unchanged as jobRequest. Which values it accepts is decided by the
	 * server, not checked here.
	 */
	public JSONObject InvitationEmp(String apikey, String accesstoken,
			String employerid, String empid, String jobrequest, String date) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("employeeID", empid));
		params.add(new BasicNameValuePair("jobRequest", jobrequest));
		params.add(new BasicNameValuePair("registerDate", date));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(
				APP_CALL_INVITATIONREQUEST, params);
		return json;

	}

	/**
	 * Sends both the new number and oldMobileNo to the update endpoint.
	 */
	public JSONObject changeNumber(String apikey, String accesstoken,
			String userid, String mobile, String code, String oldMobileNo) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("userID", userid));
		params.add(new BasicNameValuePair("mobileNo", mobile));
		// The argument named code is sent as countryCode, not under the masked name code, so its
		// value appears in the log.
		params.add(new BasicNameValuePair("countryCode", code));
		params.add(new BasicNameValuePair("oldMobileNo", oldMobileNo));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_CHANGENUMBER,
				params);
		return json;

	}

	/**
	 * Sends only userID with the credentials; no target role is included in the request.
	 */
	public JSONObject changeUserRole(String apikey, String accesstoken,
			String userid) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("userID", userid));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(
				APP_CALL_UPDATEUSERROLE, params);
		return json;

	}

	/**
	 * Multipart like the registration methods, but it includes accessToken and an address part. It
	 * omits the device, location and mobile fields.
	 */
	public JSONObject editProfile(String apikey, String accesstoken,
			String empid, String name, String email, String gender,
			String add, String propic) {

		String content = null;
		Log.e("path in user function",propic);
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
				entity.addPart("apiKey", new StringBody(apikey));
				entity.addPart("accessToken", new StringBody(accesstoken));
				entity.addPart("employeeID", new StringBody(empid));
				entity.addPart("fullName", new StringBody(name));
				entity.addPart("email", new StringBody(email));
				entity.addPart("gender", new StringBody(gender));
				entity.addPart("address", new StringBody(add));
				// The photo string goes through the same conversion as at registration: null means
				// an empty profilePic text part, otherwise PNG bytes.
				Bitmap bitmap=BitmapUtils.StringToBitMap(propic);
				if(bitmap ==null)
				{
					entity.addPart("profilePic",new
							StringBody(""));
				}
				else
				{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] data = bos.toByteArray();
					ByteArrayBody bab = new ByteArrayBody(data, "image/jpeg", "image.png");
					entity.addPart("profilePic", bab);

				}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// getting JSON Object
		final JSONObject json = jsonParser.getMediaResult(APP_CALL_EDITPROFILE,
				entity);
		  Log.e("params", "" + content);
		return json;

	}

	/**
	 * Sends no month or year, unlike EmpAttendanceReport and EmpSalaryReport, so the request
	 * identifies only the employee and employer pair.
	 */
	public JSONObject MonthlyAttendance(String apikey, String accesstoken,
			String empid, String employerid) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", empid));
		params.add(new BasicNameValuePair("employerID", employerid));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(
				APP_CALL_MONTHLYATTENDANCE, params);
		return json;
	}

	/**
	 * month and year are plain strings and go out unvalidated. emailID is not masked in the log.
	 */
	public JSONObject EmpAttendanceReport(String apikey, String accesstoken,
			String empid, String employerid, String month, String year,
			String mail) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", empid));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("month", month));
		params.add(new BasicNameValuePair("year", year));
		params.add(new BasicNameValuePair("emailID", mail));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_MONTHLREPORT,
				params);
		return json;

	}

	/**
	 * Adds a free-text note and registerDate to the same employee, employer, month and year fields
	 * that the attendance report uses.
	 */
	public JSONObject EmpSalaryReport(String apikey, String accesstoken,
			String empid, String employerid, String month, String year,
			String note, String date) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apikey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employeeID", empid));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("month", month));
		params.add(new BasicNameValuePair("year", year));
		params.add(new BasicNameValuePair("note", note));
		params.add(new BasicNameValuePair("registerDate", date));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_SALARYREPORT,
				params);
		return json;

	}

	/**
	 * Authenticates with apiKey and userID only, with no accessToken. The device fields are sent
	 * as well as the coordinates.
	 */
	public JSONObject UpdateLocation(String apiKey, String userId,
			String devicetype, String devicetoken, String udid,String latitude,String longitude) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("userID", userId));
		params.add(new BasicNameValuePair("deviceType", devicetype));
		params.add(new BasicNameValuePair("deviceToken", devicetoken));
		params.add(new BasicNameValuePair("intUDID", udid));
		params.add(new BasicNameValuePair("latitude", latitude));
		params.add(new BasicNameValuePair("longitude", longitude));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_UPDATELOCATION,
				params);
		return json;

	}

	/**
	 * Sends groupName with employerID and registerDate. Any grouping rules are left to the server.
	 */
	public JSONObject createGroup(String apiKey, String accesstoken,
			String groupname, String employerid, String date) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();


		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("groupName", groupname));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("registerDate", date));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_CREATEGROUP,
				params);
		return json;

	}

	/**
	 * Lists groups for one employer. The registerDate value is passed through exactly as given.
	 */
	public JSONObject listGroup(String apiKey, String accesstoken,
			String employerid, String date) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("registerDate", date));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_LISTGROUP,
				params);
		return json;

	}

	/**
	 * The argument order here is (employerid, groupid, grpname), while deleteGroup takes (groupid,
	 * employerid). Call sites must follow each signature separately.
	 */
	public JSONObject editGroup(String apiKey, String accesstoken,
			String employerid, String groupid, String grpname) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("groupID", groupid));
		params.add(new BasicNameValuePair("groupName", grpname));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_EDITGROUP,
				params);
		return json;

	}

	/**
	 * Sends groupID before employerID, following this method's own argument order.
	 */
	public JSONObject deleteGroup(String apiKey, String accesstoken,
			String groupid, String employerid) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("groupID", groupid));
		params.add(new BasicNameValuePair("employerID", employerid));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_DELETEGROUP,
				params);
		return json;

	}

	/**
	 * date is sent as attendanceDate and date1 as registerDate. groupID sits between them in the
	 * field order, and markstts is sent as markStatus.
	 */
	public JSONObject allAttendance(String apiKey, String accesstoken,
			String employerid, String markstts, String date, String groupid,
			String date1) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("employerID", employerid));
		params.add(new BasicNameValuePair("markStatus", markstts));
		params.add(new BasicNameValuePair("attendanceDate", date));
		params.add(new BasicNameValuePair("groupID", groupid));
		params.add(new BasicNameValuePair("registerDate", date1));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_ALLATTENDANCE,
				params);
		return json;

	}

	/**
	 * Sends sender and receiver identifiers as fromID and toID, with the note text and noteDate.
	 * The note text is logged unmasked.
	 */
	public JSONObject dailynote(String apiKey, String accesstoken,
			String fromid, String toid, String note, String date) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("fromID", fromid));
		params.add(new BasicNameValuePair("toID", toid));
		params.add(new BasicNameValuePair("note", note));
		params.add(new BasicNameValuePair("noteDate", date));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_DAILYNOTE,
				params);
		return json;

	}

	public JSONObject updatechatid(String apiKey, String accesstoken,
			String quickboxID, String employeeID) {
		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("accessToken", accesstoken));
		params.add(new BasicNameValuePair("quickboxID", quickboxID));
		// The employeeID argument is sent under the plain key "id", not employeeID as elsewhere.
		params.add(new BasicNameValuePair("id", employeeID));

		Log.e("params", "" + paramsForLog(params));
		// getting JSON Object
		final JSONObject json = jsonParser.getJSONFromUrl(APP_CALL_UPDATECHATID,
				params);
		return json;

	}

}
