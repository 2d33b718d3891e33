/*
 * Turns the JSON text of a login response into a mutable object that other code reads through
 * getters and may overwrite through setters. All parsing happens in the constructor: it builds a
 * JSONObject once, then copies each key it knows into a field, storing an empty string whenever a
 * key is missing or JSON null. Every value it reads is kept as a string except
 * enableAnnounceMents, which becomes a boolean. Five fields are never read from the response and
 * change only through their setters. A JSONException is printed and swallowed, so the object is
 * still created, and fields not yet reached keep their Java defaults.
 */
package com.raldavex.sutiap.models;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field has package access, so classes in this package can read or write them directly
 * without going through the setters; nothing here is synchronized.
 */
public class LoginDataModel {
    /**
     * Most of these take their value from a key of the same name; the exceptions are
     * employeeGender from empGender, employeeFirstName from empFirstName, employeeCode from
     * empCode, imageUrl from photo, loginPerson from userName and showTimeSheet from
     * timeSheetIcon.
     */
    String server_Url,statusCode,status,employeeGender,loginEmployeeId,employeeFirstName,imageUrl,employeeCode,
            workEmailId,dateOfBirth,workPhone,LoginEmmReportPerson,message,loginCompanyId,loginPerson,showTimeSheet,clockType,
            geoFence,userName;
    /**
     * In this group isUpdatedVersion comes from the key isUserUsingUpdatedVersion, photoUrl from
     * userLogo, and LoginTypeName and AccessType from the lower-case keys loginTypeName and
     * accessType.
     */
    String mobile,clockInoutType,isEligibleToClkInClkOut,isShiftAssigned,employeeType,
            isUpdatedVersion,photoUrl,dateFormat,loginEmpUserId,isEligibleToApplyTimeOff,isEligibleToDisplayGraph,
            isTimeOffRequest,unitTimeZone,havingTmgmtModule,inOutBoard, inOutBoardStatus,inOutBoardListIcon,
            LoginTypeName,AccessType;
    /**
     * unitLogo is filled from the companyLogoInfo key; userServerURL comes from the key of the
     * same name.
     */
    String userServerURL,unitLogo;
    String encrUserId;

    /**
     * These Gson annotations don't affect the constructor, which reads encrCompanyId by hand; they
     * matter only if Gson serializes or deserializes this class, and with
     * excludeFieldsWithoutExposeAnnotation this is the only field Gson would include, under the
     * same JSON name.
     */
    @Expose
    @SerializedName("encrCompanyId")
    String encrCompanyId;
    /**
     * Never read from the response, so it stays 0 until setApprovalTimeOffCount runs; unlike the
     * string fields it has no empty value to mark absence.
     */
    int approvalTimeOffCount;

    public String getShowPerformanceModule() {
        return showPerformanceModule;
    }

    /**
     * Like every setter here, this stores its argument as given, null included, without any check.
     */
    public void setShowPerformanceModule(String showPerformanceModule) {
        this.showPerformanceModule = showPerformanceModule;
    }

    public String getShowTeamTimeoffCalendar() {
        return showTeamTimeoffCalendar;
    }

    public void setShowTeamTimeoffCalendar(String showTeamTimeoffCalendar) {
        this.showTeamTimeoffCalendar = showTeamTimeoffCalendar;
    }

    public String getEnableTimeOffBalance() {
        return enableTimeOffBalance;
    }

    public void setEnableTimeOffBalance(String enableTimeOffBalance) {
        this.enableTimeOffBalance = enableTimeOffBalance;
    }

    public String getEmpClockOutStatus() {
        return empClockOutStatus;
    }

    public void setEmpClockOutStatus(String empClockOutStatus) {
        this.empClockOutStatus = empClockOutStatus;
    }

    public String getUnitHoursFormat() {
        return unitHoursFormat;
    }

    public void setUnitHoursFormat(String unitHoursFormat) {
        this.unitHoursFormat = unitHoursFormat;
    }

    String showPerformanceModule;
    String showTeamTimeoffCalendar,enableTimeOffBalance,empClockOutStatus,unitHoursFormat;


    /**
     * Returns false both when the response sent false and when enableAnnounceMents was missing,
     * null or not a boolean, so those cases can't be told apart from here.
     */
    public boolean getEnableAnnounceMents() {
        return enableAnnounceMents;
    }

    public void setEnableAnnounceMents(boolean enableAnnounceMents) {
        this.enableAnnounceMents = enableAnnounceMents;
    }

    boolean enableAnnounceMents;

    public String getEnableAllTimeOff() {
        return enableAllTimeOff;
    }

    public void setEnableAllTimeOff(String enableAllTimeOff) {
        this.enableAllTimeOff = enableAllTimeOff;
    }

    String enableAllTimeOff;
    public String getEnableBirthdayList() {
        return enableBirthdayList;
    }

    public void setEnableBirthdayList(String enableBirthdayList) {
        this.enableBirthdayList = enableBirthdayList;
    }

    String  enableBirthdayList;

    public String getEnableHolidayList() {
        return enableHolidayList;
    }

    public void setEnableHolidayList(String enableHolidayList) {
        this.enableHolidayList = enableHolidayList;
    }

    String  enableHolidayList;

    public String getEnableAddressBook() {
        return enableAddressBook;
    }

    public void setEnableAddressBook(String enableAddressBook) {
        this.enableAddressBook = enableAddressBook;
    }

    /**
     * employeeDoneClockIn is text even if the response sends a JSON boolean: true arrives as
     * "true", so a check on it compares strings, and "" means the key was missing or null.
     */
    String  enableAddressBook,employeeDoneClockIn;

    public String getEmployeeDoneClockIn() {
        return employeeDoneClockIn;
    }

    public void setEmployeeDoneClockIn(String employeeDoneClockIn) {
        this.employeeDoneClockIn = employeeDoneClockIn;
    }

    public String getEmpGeoLocation() {
        return empGeoLocation;
    }

    public void setEmpGeoLocation(String empGeoLocation) {
        this.empGeoLocation = empGeoLocation;
    }

    public String getDefaultGeoLocation() {
        return defaultGeoLocation;
    }

    public void setDefaultGeoLocation(String defaultGeoLocation) {
        this.defaultGeoLocation = defaultGeoLocation;
    }

    public String getDefaultGeoLocationTrackSecOrMin() {
        return defaultGeoLocationTrackSecOrMin;
    }

    public void setDefaultGeoLocationTrackSecOrMin(String defaultGeoLocationTrackSecOrMin) {
        this.defaultGeoLocationTrackSecOrMin = defaultGeoLocationTrackSecOrMin;
    }

    public String getEmpGeoLocationTrackSecOrMin() {
        return empGeoLocationTrackSecOrMin;
    }

    public void setEmpGeoLocationTrackSecOrMin(String empGeoLocationTrackSecOrMin) {
        this.empGeoLocationTrackSecOrMin = empGeoLocationTrackSecOrMin;
    }

    public String getDefaultGeoLocationTrackEvery() {
        return defaultGeoLocationTrackEvery;
    }

    public void setDefaultGeoLocationTrackEvery(String defaultGeoLocationTrackEvery) {
        this.defaultGeoLocationTrackEvery = defaultGeoLocationTrackEvery;
    }

    public String getEmpGeoLocationTrackEvery() {
        return empGeoLocationTrackEvery;
    }

    public void setEmpGeoLocationTrackEvery(String empGeoLocationTrackEvery) {
        this.empGeoLocationTrackEvery = empGeoLocationTrackEvery;
    }

    /**
     * All seven are read from keys of the same names and kept as text, so a numeric value such as
     * 30 is stored as "30" and must be parsed before any arithmetic, after checking for "".
     */
    String enableGeoLocationTracking,empGeoLocationTrackEvery,
           defaultGeoLocationTrackEvery,empGeoLocationTrackSecOrMin,
            empGeoLocation,defaultGeoLocation,defaultGeoLocationTrackSecOrMin;

    public String getEnableGeoLocationTracking() {
        return enableGeoLocationTracking;
    }

    public void setEnableGeoLocationTracking(String enableGeoLocationTracking) {
        this.enableGeoLocationTracking = enableGeoLocationTracking;
    }

    public String getShowTimeOffApproval() {
        return showTimeOffApproval;
    }

    public void setShowTimeOffApproval(String showTimeOffApproval) {
        this.showTimeOffApproval = showTimeOffApproval;
    }

    String showTimeOffApproval;

    public String getShiftStartTime() {
        return shiftStartTime;
    }

    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    public String getShiftEndTime() {
        return shiftEndTime;
    }

    public void setShiftEndTime(String shiftEndTime) {
        this.shiftEndTime = shiftEndTime;
    }

    /**
     * The shift times are stored exactly as the response gives them; nothing here parses or checks
     * their format, and a missing time is "" rather than null.
     */
    String shiftStartTime, shiftEndTime, showMonthView,enableShiftScheduling;

    public String getShowMonthView() {
        return showMonthView;
    }

    public void setShowMonthView(String showMonthView) {
        this.showMonthView = showMonthView;
    }

    public String getEnableShiftScheduling() {
        return enableShiftScheduling;
    }

    public void setEnableShiftScheduling(String enableShiftScheduling) {
        this.enableShiftScheduling = enableShiftScheduling;
    }

    /**
     * Returns "" when the response had no message or a null one, and null only if parsing failed
     * before the message key was reached.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEncrUserId() {
        return encrUserId;
    }

    public void setEncrUserId(String encrUserId) {
       this.encrUserId = encrUserId;
    }

    public String getEncrCompanyId() {
        return encrCompanyId;
    }

    public void setEncrCompanyId(String encrCompanyId) {
        this.encrCompanyId = encrCompanyId;
    }

    public String getCurrencycode() {
        return currencycode;
    }

    public void setCurrencycode(String currencycode) {
        this.currencycode = currencycode;
    }

    /**
     * Filled from the response key currCode, not from a key named currencycode.
     */
    String currencycode;
    public String getserver_Url() {
        return server_Url;
    }

    public void setserver_Url(String server_Url) {
        this.server_Url = server_Url;
    }

    /**
     * Returns "" rather than null when the response had no accessToken, so a test for a missing
     * token must check for empty as well as null.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    String accessToken;

    /**
     * Parses response and copies each known key into its field. For
     * {"statusCode":200,"status":"ok","message":null}, statusCode becomes "200", status becomes
     * "ok", message becomes "" because isNull is true for a JSON null, every absent key such as
     * dateFormat becomes "", and enableAnnounceMents is false.
     */
    public LoginDataModel(String response, Context context) {
        JSONObject jsonObject = null;
        try {
            // If response isn't valid JSON this throws, the catch below prints it, and every field
            // keeps its Java default: null for each string, false for enableAnnounceMents and 0
            // for approvalTimeOffCount. A successful parse, by contrast, never leaves a string
            // field it reads null.
            jsonObject = new JSONObject(response);


            // Every string read uses this guard: isNull returns true for a missing key and for an
            // explicit JSON null, both of which give "", and only a present non-null value reaches
            // getString, which on Android returns numbers and booleans as their text.
            statusCode = jsonObject.isNull("statusCode")?"":jsonObject.getString("statusCode");
            accessToken = jsonObject.isNull("accessToken")?"":jsonObject.getString("accessToken");
            currencycode = jsonObject.isNull("currCode")?"":jsonObject.getString("currCode");
            server_Url = jsonObject.isNull("server_Url")?"":jsonObject.getString("server_Url");
            encrUserId = jsonObject.isNull("encrUserId")?"":jsonObject.getString("encrUserId");
            encrCompanyId = jsonObject.isNull("encrCompanyId")?"":jsonObject.getString("encrCompanyId");
            employeeGender = jsonObject.isNull("empGender")?"":jsonObject.getString("empGender");
            loginEmployeeId  = jsonObject.isNull("loginEmployeeId")?"":jsonObject.getString("loginEmployeeId");
            employeeFirstName = jsonObject.isNull("empFirstName")?"":jsonObject.getString("empFirstName");
            employeeCode = jsonObject.isNull("empCode")?"":jsonObject.getString("empCode");
            status = jsonObject.isNull("status")?"":jsonObject.getString("status");
            dateFormat = jsonObject.isNull("dateFormat")?"":jsonObject.getString("dateFormat");

            workEmailId = jsonObject.isNull("workEmailId")?"":jsonObject.getString("workEmailId");
            dateOfBirth = jsonObject.isNull("dateOfBirth")?"":jsonObject.getString("dateOfBirth");
            workPhone = jsonObject.isNull("workPhone")?"":jsonObject.getString("workPhone");
            mobile = jsonObject.isNull("mobile")?"":jsonObject.getString("mobile");


            // The photo key fills imageUrl, while userLogo further down fills photoUrl; the two
            // getters read different keys despite their similar names.
            imageUrl = jsonObject.isNull("photo")?"":jsonObject.getString("photo");
            userServerURL = jsonObject.isNull("userServerURL")?"":jsonObject.getString("userServerURL");
            // If companyLogoInfo holds an object or array rather than a string, getString returns
            // its JSON text, so unitLogo may contain serialized JSON.
            unitLogo = jsonObject.isNull("companyLogoInfo")?"":jsonObject.getString("companyLogoInfo");
            // Prints the logo value with a unitLogo prefix to standard output on every
            // construction; Android sends System.out to the system log.
            System.out.println("unitLogo"+unitLogo);
            employeeType = jsonObject.isNull("employeeType")?"":jsonObject.getString("employeeType");
            isUpdatedVersion = jsonObject.isNull("isUserUsingUpdatedVersion")?"":jsonObject.getString("isUserUsingUpdatedVersion");

            photoUrl = jsonObject.isNull("userLogo")?"":jsonObject.getString("userLogo");
            loginEmpUserId = jsonObject.isNull("loginEmpUserId")?"":jsonObject.getString("loginEmpUserId");
            isEligibleToDisplayGraph = jsonObject.isNull("isEligibleToDisplayGraph")?"":jsonObject.getString("isEligibleToDisplayGraph");
            havingTmgmtModule = jsonObject.isNull("havingTmgmtModule")?"":jsonObject.getString("havingTmgmtModule");
            isTimeOffRequest = jsonObject.isNull("isTimeOffRequest")?"":jsonObject.getString("isTimeOffRequest");

            unitTimeZone  = jsonObject.isNull("unitTimeZone")?"":jsonObject.getString("unitTimeZone");
            inOutBoard  = jsonObject.isNull("inOutBoard")?"":jsonObject.getString("inOutBoard");
            inOutBoardStatus  = jsonObject.isNull("inOutBoardStatus")?"":jsonObject.getString("inOutBoardStatus");
            inOutBoardListIcon  = jsonObject.isNull("inOutBoardListIcon")?"":jsonObject.getString("inOutBoardListIcon");
            LoginTypeName = jsonObject.isNull("loginTypeName")?"":jsonObject.getString("loginTypeName");
            AccessType = jsonObject.isNull("accessType")?"":jsonObject.getString("accessType");
            LoginEmmReportPerson = jsonObject.isNull("loginEmmReportPerson")?"":jsonObject.getString("loginEmmReportPerson");
            message = jsonObject.isNull("message")?"":jsonObject.getString("message");
            loginCompanyId = jsonObject.isNull("loginCompanyId")?"":jsonObject.getString("loginCompanyId");
            // loginPerson and userName are both read from the userName key, so they start equal
            // and can differ only after one of their setters runs.
            loginPerson = jsonObject.isNull("userName")?"":jsonObject.getString("userName");
            showTimeSheet = jsonObject.isNull("timeSheetIcon")?"":jsonObject.getString("timeSheetIcon");
            clockType = jsonObject.isNull("clockType")?"":jsonObject.getString("clockType");
            geoFence  = jsonObject.isNull("geoFence")?"":jsonObject.getString("geoFence");
            userName  = jsonObject.isNull("userName")?"":jsonObject.getString("userName");
            enableShiftScheduling  = jsonObject.isNull("enableShiftScheduling")?"":jsonObject.getString("enableShiftScheduling");
            showMonthView = jsonObject.isNull("showMonthView")?"":jsonObject.getString("showMonthView");
            shiftStartTime = jsonObject.isNull("shiftStartTime")?"":jsonObject.getString("shiftStartTime");
            shiftEndTime  = jsonObject.isNull("shiftEndTime")?"":jsonObject.getString("shiftEndTime");

            showTimeOffApproval = jsonObject.isNull("showTimeOffApproval")?"":jsonObject.getString("showTimeOffApproval");
            enableGeoLocationTracking = jsonObject.isNull("enableGeoLocationTracking")?"":jsonObject.getString("enableGeoLocationTracking");
            empGeoLocationTrackEvery = jsonObject.isNull("empGeoLocationTrackEvery")?"":jsonObject.getString("empGeoLocationTrackEvery");
            defaultGeoLocationTrackEvery = jsonObject.isNull("defaultGeoLocationTrackEvery")?"":jsonObject.getString("defaultGeoLocationTrackEvery");
            empGeoLocationTrackSecOrMin = jsonObject.isNull("empGeoLocationTrackSecOrMin")?"":jsonObject.getString("empGeoLocationTrackSecOrMin");
            empGeoLocation = jsonObject.isNull("empGeoLocation")?"":jsonObject.getString("empGeoLocation");
            defaultGeoLocation = jsonObject.isNull("defaultGeoLocation")?"":jsonObject.getString("defaultGeoLocation");
            defaultGeoLocationTrackSecOrMin = jsonObject.isNull("defaultGeoLocationTrackSecOrMin")?"":jsonObject.getString("defaultGeoLocationTrackSecOrMin");
            employeeDoneClockIn = jsonObject.isNull("employeeDoneClockIn")?"":jsonObject.getString("employeeDoneClockIn");

            enableBirthdayList = jsonObject.isNull("enableBirthdayList")?"":jsonObject.getString("enableBirthdayList");
            enableHolidayList = jsonObject.isNull("enableHolidayList")?"":jsonObject.getString("enableHolidayList");
            enableAddressBook = jsonObject.isNull("enableAddressBook")?"":jsonObject.getString("enableAddressBook");
            enableAllTimeOff = jsonObject.isNull("enableAllTimeOff")?"":jsonObject.getString("enableAllTimeOff");

            // optBoolean accepts true or false, or the strings "true" and "false" in any case. An
            // absent or null key, or any other value, reads as false, and parsing goes on.
            enableAnnounceMents = jsonObject.optBoolean("enableAnnounceMents");
            unitHoursFormat = jsonObject.isNull("unitHoursFormat")?"":jsonObject.getString("unitHoursFormat");
            empClockOutStatus = jsonObject.isNull("empClockOutStatus")?"":jsonObject.getString("empClockOutStatus");
            enableTimeOffBalance = jsonObject.isNull("enableTimeOffBalance")?"":jsonObject.getString("enableTimeOffBalance");
            showTeamTimeoffCalendar = jsonObject.isNull("showTeamTimeoffCalendar")?"":jsonObject.getString("showTeamTimeoffCalendar");
            showPerformanceModule = jsonObject.isNull("showPerformanceModule")?"":jsonObject.getString("showPerformanceModule");


        } catch (JSONException e) {
            // Only the stack trace is printed; the constructor returns normally after a failure,
            // and the only sign left is that fields after the failing read are null instead of
            // holding a string.
            e.printStackTrace();
        }

    }

    /**
     * A numeric statusCode is returned as text, so compare it as a string or parse it, after
     * allowing for "" and for null after a failed parse.
     */
    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmployeeGender() {
        return employeeGender;
    }

    public void setEmployeeGender(String employeeGender) {
        this.employeeGender = employeeGender;
    }

    public String getLoginEmployeeId() {
        return loginEmployeeId;
    }

    public void setLoginEmployeeId(String loginEmployeeId) {
        this.loginEmployeeId = loginEmployeeId;
    }

    public String getEmployeeFirstName() {
        return employeeFirstName;
    }

    public void setEmployeeFirstName(String employeeFirstName) {
        this.employeeFirstName = employeeFirstName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getworkEmailId() {
        return workEmailId;
    }

    public void setworkEmailId(String workEmailId) {
        this.workEmailId = workEmailId;
    }

    public String getdateOfBirth() {
        return dateOfBirth;
    }

    public void setdateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getworkPhone() {
        return workPhone;
    }

    public void setworkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getmobile() {
        return mobile;
    }

    public void setmobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The constructor never reads a key for this field, so it returns null until setclockInoutType
     * runs.
     */
    public String getclockInoutType() {
        return clockInoutType;
    }

    public void setclockInoutType(String clockInoutType) {
        this.clockInoutType = clockInoutType;
    }

    /**
     * The constructor never fills isEligibleToClkInClkOut; this setter is the only place in the
     * class that assigns it, so the getter below returns null until it is called.
     */
    public void setisEligibleToClkInClkOut(String isEligibleToClkInClkOut) {
        this.isEligibleToClkInClkOut = isEligibleToClkInClkOut;
    }

    public  String getIsEligibleToClkInClkOut() {
        return isEligibleToClkInClkOut;
    }

    /**
     * isShiftAssigned is likewise assigned only here, and getisShiftAssigned returns null before
     * that.
     */
    public void setisShiftAssigned(String isShiftAssigned) {
        this.isShiftAssigned = isShiftAssigned;
    }

    public  String getisShiftAssigned() {
        return isShiftAssigned;
    }



    public void setuserServerURL(String userServerURL) {
        this.userServerURL = userServerURL;
    }
    public  String getuserServerURL() {
        return userServerURL;
    }


    public String getunitLogo() {
        return unitLogo;
    }

    public void setunitLogo(String unitLogo) {
        this.unitLogo = unitLogo;
    }


    public void setemployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getemployeeType() {
        return employeeType;
    }



    /**
     * A JSON boolean in isUserUsingUpdatedVersion comes back as "true" or "false", so test it with
     * equals on the string.
     */
    public String getIsUpdatedVersion() {
        return isUpdatedVersion;
    }

    public void setisUpdatedVersion(String isUpdatedVersion) {
        this.isUpdatedVersion = isUpdatedVersion;
    }

    public int getApprovalTimeOffCount() {
        return approvalTimeOffCount;
    }

    public void setApprovalTimeOffCount(int approvalTimeOffCount) {
        this.approvalTimeOffCount = approvalTimeOffCount;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Raw pattern text from the dateFormat key, or "" if absent; nothing here checks that it is a
     * valid date pattern.
     */
    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getLoginEmpUserId() {
        return loginEmpUserId;
    }

    public void setLoginEmpUserId(String loginEmpUserId) {
        this.loginEmpUserId = loginEmpUserId;
    }

    /**
     * Returns null until setIsEligibleToApplyTimeOff runs, since no response key feeds this field.
     */
    public String getIsEligibleToApplyTimeOff() {
        return isEligibleToApplyTimeOff;
    }

    public void setIsEligibleToApplyTimeOff(String isEligibleToApplyTimeOff) {
        this.isEligibleToApplyTimeOff = isEligibleToApplyTimeOff;
    }

    public String getIsEligibleToDisplayGraph() {
        return isEligibleToDisplayGraph;
    }

    public void setIsEligibleToDisplayGraph(String isEligibleToDisplayGraph) {
        this.isEligibleToDisplayGraph = isEligibleToDisplayGraph;
    }

    public String getIsTimeOffRequest() {
        return isTimeOffRequest;
    }

    public void setIsTimeOffRequest(String isTimeOffRequest) {
        this.isTimeOffRequest = isTimeOffRequest;
    }

    /**
     * Raw text from unitTimeZone; nothing here checks it against known time-zone IDs.
     */
    public String getUnitTimeZone() {
        return unitTimeZone;
    }

    public void setUnitTimeZone(String unitTimeZone) {
        this.unitTimeZone = unitTimeZone;
    }

    public String getHavingTmgmtModule() {
        return havingTmgmtModule;
    }

    public void setHavingTmgmtModule(String havingTmgmtModule) {
        this.havingTmgmtModule = havingTmgmtModule;
    }

    public String getInOutBoard() {
        return inOutBoard;
    }

    public void setInOutBoard(String inOutBoard) {
        this.inOutBoard = inOutBoard;
    }

    public String getInOutBoardStatus() {
        return inOutBoardStatus;
    }

    public void setInOutBoardStatus(String inOutBoardStatus) {
        this.inOutBoardStatus = inOutBoardStatus;
    }

    public String getInOutBoardListIcon() {
        return inOutBoardListIcon;
    }

    public void setInOutBoardListIcon(String inOutBoardListIcon) {
        this.inOutBoardListIcon = inOutBoardListIcon;
    }

    public String getLoginTypeName() {
        return LoginTypeName;
    }

    /**
     * LoginTypeName and AccessType are capitalized fields, so this setter and setAccessType assign
     * them without this: the lower-case parameter names do not shadow them.
     */
    public void setLoginTypeName(String loginTypeName) {
        LoginTypeName = loginTypeName;
    }

    public String getAccessType() {
        return AccessType;
    }

    public void setAccessType(String accessType) {
        AccessType = accessType;
    }

    public String getLoginEmmReportPerson() {
        return LoginEmmReportPerson;
    }

    /**
     * Same capitalized-field pattern as setLoginTypeName, so the plain assignment reaches the
     * field.
     */
    public void setLoginEmmReportPerson(String loginEmmReportPerson) {
        LoginEmmReportPerson = loginEmmReportPerson;
    }


    public String getLoginCompanyId() {
        return loginCompanyId;
    }

    public void setLoginCompanyId(String loginCompanyId) {
        this.loginCompanyId = loginCompanyId;
    }

    public String getLoginPerson() {
        return loginPerson;
    }

    public void setLoginPerson(String loginPerson) {
        this.loginPerson = loginPerson;
    }

    public String getShowTimeSheet() {
        return showTimeSheet;
    }

    public void setShowTimeSheet(String showTimeSheet) {
        this.showTimeSheet = showTimeSheet;
    }

    public String getClockType() {
        return clockType;
    }

    public void setClockType(String clockType) {
        this.clockType = clockType;
    }

    public String getGeoFence() {
        return geoFence;
    }

    public void setGeoFence(String geoFence) {
        this.geoFence = geoFence;
    }

    /**
     * After construction this is independent of getLoginPerson: setUserName changes only this
     * field.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


}
