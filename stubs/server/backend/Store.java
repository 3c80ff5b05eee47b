// A stand-in for the Tick backend server (test scope only): its in-memory data and the work of each
// endpoint, following what the app's callers send and parse. apiKey and accessToken are not checked
// (the app sends fixed placeholder values); users are told apart by the ids in each request.
package backend;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Keeps every user, relation, group, category, one-time code and photo in memory only, so all
 * state is lost with this object, and call answers each endpoint with a map built by ok (status
 * "True") or failed (status "Failed").
 */
class Store {
	static class User {
		String id, mobileNo, pendingMobileNo, role, countryCode = "", fullName = "", email = "",
				gender = "", address = "", profilePic = "", quickboxID = "0", latitude = "", longitude = "";
		boolean verified;
		final Map<String, String> deviceTokens = new HashMap<>(); // intUDID -> token
	}

	/**
	 * An employer-employee relation. addEmployee puts the employee in the team at once (the app
	 * tells the employer "You have successfully added ... in your team. Start Ticking!" and then
	 * reloads MY TEAM, and nothing in the tree answers an invitation), and also records an
	 * invitation that viewPendingRequest lists until the employee answers: Accept keeps the relation,
	 * Reject ends it.
	 */
	static class Relation {
		String employer, employee, category, workingDay, salary, groupId, joiningDate, invitedOn;
		boolean pending = true;
		final TreeMap<String, String> marks = new TreeMap<>(); // yyyy-MM-dd -> "1" present, "2" absent
		final TreeMap<String, String> notes = new TreeMap<>(); // yyyy-MM-dd -> daily note
		final Map<String, String> salaryNotes = new HashMap<>(); // yyyy-MM -> note
	}

	static class Group {
		String id, employer, name;
	}

	final String baseUrl;
	private final Random random = new Random();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Relation> relations = new LinkedHashMap<>(); // "employer/employee"
	private final Map<String, Group> groups = new LinkedHashMap<>(); // every employer also has "0" None
	private final Map<String, String> categories = new LinkedHashMap<>(); // name -> catID
	private final Map<String, String> codes = new HashMap<>(); // mobileNo -> unused one-time code
	private final Map<String, byte[]> photos = new HashMap<>();
	private final List<String> reports = new ArrayList<>();
	private int lastUserId, lastGroupId, lastPhotoId;

	Store(String baseUrl) {
		this.baseUrl = baseUrl;
		for (String name : Arrays.asList("Driver", "Cook", "Maid", "Gardener", "Watchman")) {
			categoryId(name);
		}
	}

	String code(String mobileNo) {
		return codes.get(mobileNo);
	}

	byte[] photo(String id) {
		return photos.get(id);
	}

	/** The reply of one endpoint, or null for an unknown one. */
	Map<String, Object> call(String endpoint, Request r) {
		switch (endpoint) {
		case "registerUser": return register(r, "employee");
		case "registerEmployer": return register(r, "employer");
		case "login": return login(r);
		case "validateUser": return validateUser(r);
		case "updateMobileNo": return updateMobileNo(r);
		case "resendMobileNoOTP": return resendMobileNoOTP(r);
		case "validateUserNo": return validateUserNo(r);
		case "updatechatid": return updatechatid(r);
		case "logout": return logout(r);
		case "updateUserRole": return updateUserRole(r);
		case "editProfile": return editProfile(r);
		case "updateLocation": return updateLocation(r);
		case "getCategoryList": return getCategoryList();
		case "getEmployeeByNumber": return getEmployeeByNumber(r);
		case "addEmployee": return addEmployee(r);
		case "getEmployeeListA": return getEmployeeListA(r);
		case "addAttendance": return addAttendance(r);
		case "allAttendance": return allAttendance(r);
		case "editWorkProfile": return editWorkProfile(r);
		case "deleteEmployee": return deleteEmployee(r);
		case "viewEmployee": return viewEmployee(r);
		case "getEmployerList": return getEmployerList(r);
		case "viewPendingRequest": return viewPendingRequest(r);
		case "invitationResponse": return invitationResponse(r);
		case "viewMonthlyAttendance": return viewMonthlyAttendance(r);
		case "addDailyNote": return addDailyNote(r);
		case "addSalarySlip": return addSalarySlip(r);
		case "sendReport": return sendReport(r);
		case "getGroupList": return getGroupList(r);
		case "createGroup": return createGroup(r);
		case "editGroup": return editGroup(r);
		case "deleteEmployerGroup": return deleteEmployerGroup(r);
		default: return null;
		}
	}

	// ---- accounts, sign-in, device

	/** A new, unverified user; a repeat for a number still unverified (the resend) sends a new code. */
	private Map<String, Object> register(Request r, String role) {
		String mobileNo = r.get("mobileNo");
		if (mobileNo.isEmpty()) {
			return failed("Please enter your mobile number.");
		}
		User u = byMobile(mobileNo);
		if (u != null && u.verified) {
			return failed("Mobile number is already registered.");
		}
		if (u == null) {
			u = new User();
			u.id = String.valueOf(++lastUserId);
			u.mobileNo = mobileNo;
			users.put(u.id, u);
		}
		u.role = role;
		u.fullName = r.get("fullName");
		u.email = r.get("email");
		u.gender = r.get("gender");
		u.countryCode = r.get("countryCode");
		u.latitude = r.get("latitude");
		u.longitude = r.get("longitude");
		saveDevice(u, r);
		savePhoto(u, r);
		issueCode(mobileNo);
		return ok("OTP sent to " + mobileNo, "data", list(obj("id", u.id, "mobileNo", u.mobileNo, "accessToken", "",
				"Employer", u.role, "profilePic", u.profilePic, "fullName", u.fullName, "qrcode", "",
				"email", u.email, "gender", u.gender)));
	}

	private Map<String, Object> login(Request r) {
		User u = byMobile(r.get("mobileNo"));
		if (u == null) {
			return failed("This mobile number is not registered.");
		}
		saveDevice(u, r);
		issueCode(u.mobileNo);
		return ok("OTP sent to " + u.mobileNo, "data", list(obj("userID", u.id, "userrole", u.role,
				"mobileNo", u.mobileNo, "fullName", u.fullName, "qrcode", "", "profilePic", u.profilePic,
				"email", u.email, "gender", u.gender)));
	}

	private Map<String, Object> validateUser(Request r) {
		User u = byMobile(r.get("mobileNo"));
		if (u == null || !useCode(u.mobileNo, r.get("code"))) {
			return failed("Invalid code, please try again.");
		}
		u.verified = true;
		saveDevice(u, r);
		return ok("Mobile number verified", "data", list(obj("id", u.id, "userrole", u.role, "mobileNo", u.mobileNo)));
	}

	/** Keeps the new number pending and sends it a code; validateUserNo makes the change. */
	private Map<String, Object> updateMobileNo(Request r) {
		User u = users.get(r.get("userID"));
		String mobileNo = r.get("mobileNo");
		if (u == null) {
			return failed("User not found.");
		}
		if (mobileNo.isEmpty() || byMobile(mobileNo) != null) {
			return failed("This mobile number is already registered.");
		}
		u.pendingMobileNo = mobileNo;
		issueCode(mobileNo);
		return ok("OTP sent to " + mobileNo, "data", list(obj("mobileNo", mobileNo, "email", u.email)));
	}

	private Map<String, Object> resendMobileNoOTP(Request r) {
		String mobileNo = r.get("mobileNo");
		for (User u : users.values()) {
			if (mobileNo.equals(u.pendingMobileNo)) {
				issueCode(mobileNo);
				return ok("OTP sent to " + mobileNo, "data", list());
			}
		}
		return failed("No number change is waiting for this number.");
	}

	private Map<String, Object> validateUserNo(Request r) {
		User u = users.get(r.get("userID"));
		String mobileNo = r.get("mobileNo");
		if (u == null || !mobileNo.equals(u.pendingMobileNo)) {
			return failed("No number change is waiting for this number.");
		}
		if (!useCode(mobileNo, r.get("code"))) {
			return failed("Invalid code, please try again.");
		}
		u.mobileNo = mobileNo;
		u.countryCode = r.get("countryCode");
		u.pendingMobileNo = null;
		saveDevice(u, r);
		return ok("Mobile number changed", "data", list(obj("mobileNo", u.mobileNo)));
	}

	private Map<String, Object> updatechatid(Request r) {
		User u = users.get(r.get("id"));
		if (u == null) {
			return failed("User not found.");
		}
		if (!r.get("quickboxID").matches("\\d+")) {
			return failed("Invalid chat id.");
		}
		u.quickboxID = r.get("quickboxID");
		return ok("Chat id updated");
	}

	private Map<String, Object> logout(Request r) {
		User u = users.get(r.get("userID"));
		if (u == null) {
			return failed("User not found.");
		}
		u.deviceTokens.remove(r.get("intUDID"));
		return ok("Logged out");
	}

	private Map<String, Object> updateUserRole(Request r) {
		User u = users.get(r.get("userID"));
		if (u == null) {
			return failed("User not found.");
		}
		u.role = "both";
		return ok("You can now add employees and be an employee");
	}

	/** An empty profilePic part keeps the stored photo. */
	private Map<String, Object> editProfile(Request r) {
		User u = users.get(r.get("employeeID"));
		if (u == null) {
			return failed("User not found.");
		}
		u.fullName = r.get("fullName");
		u.email = r.get("email");
		u.gender = r.get("gender");
		u.address = r.get("address");
		savePhoto(u, r);
		return ok("Profile updated", "data", list(profile(u)));
	}

	private Map<String, Object> updateLocation(Request r) {
		User u = users.get(r.get("userID"));
		if (u == null) {
			return failed("User not found.");
		}
		saveDevice(u, r);
		if (!r.get("latitude").isEmpty() && !r.get("longitude").isEmpty()) {
			u.latitude = r.get("latitude");
			u.longitude = r.get("longitude");
		}
		return ok("Location updated", "data", list());
	}

	// ---- team (employer side)

	private Map<String, Object> getCategoryList() {
		List<Object> items = list();
		for (Map.Entry<String, String> c : categories.entrySet()) {
			items.add(obj("catID", c.getValue(), "categoryName", c.getKey()));
		}
		return ok("Categories", "data", list(obj("category", items)));
	}

	private Map<String, Object> getEmployeeByNumber(Request r) {
		User u = byMobile(r.get("mobileNo"));
		if (u == null || !u.verified) {
			return failed("No user found with this number.");
		}
		Map<String, Object> found = profile(u);
		found.put("category", list()); // no category yet: the employer gives one when adding
		return ok("User found", "data", list(found));
	}

	private Map<String, Object> addEmployee(Request r) {
		String employer = r.get("employerID"), employee = r.get("employeeID"), groupId = orNone(r.get("groupID"));
		if (!users.containsKey(employer) || !users.containsKey(employee)) {
			return failed("User not found.");
		}
		if (employer.equals(employee)) {
			return failed("You cannot add yourself to your team.");
		}
		if (relation(employer, employee) != null) {
			return failed("This employee is already in your team.");
		}
		if (groupName(employer, groupId) == null) {
			return failed("Group not found.");
		}
		Relation x = new Relation();
		x.employer = employer;
		x.employee = employee;
		x.joiningDate = dayOf(r.get("registerDate"));
		x.invitedOn = x.joiningDate;
		setTerms(x, r, groupId);
		relations.put(employer + "/" + employee, x);
		return ok(users.get(employee).fullName + " has been added to your team");
	}

	/** One data element per group, in getGroupList's order, each with its employees in "Emp". */
	private Map<String, Object> getEmployeeListA(Request r) {
		String employer = r.get("employerID"), today = dayOf(r.get("registerDate"));
		List<Object> data = list();
		for (Group g : groupsOf(employer)) {
			List<Relation> members = team(employer, g.id);
			List<Object> rows = list();
			for (Relation x : members) {
				User u = users.get(x.employee);
				rows.add(obj("employeeID", u.id, "fullName", u.fullName, "profilePic", u.profilePic,
						"categoryName", x.category, "mobileNo", u.mobileNo, "email", u.email,
						"workingday", x.workingDay, "salary", x.salary, "empCount", String.valueOf(members.size()),
						"markstatus", markOn(x, today), "address", u.address, "groupName", g.name,
						"groupID", g.id, "quickboxID", u.quickboxID));
			}
			if (!rows.isEmpty()) {
				data.add(obj("groupID", g.id, "groupName", g.name, "Emp", rows));
			}
		}
		return data.isEmpty() ? failed("No employees in your team yet.") : ok("Team", "data", data);
	}

	/** markStatus "0" removes the day's mark. */
	private Map<String, Object> addAttendance(Request r) {
		Relation x = relation(r.get("employerID"), r.get("employeeID"));
		String date = date(r.get("attendanceDate")), mark = r.get("markStatus");
		if (x == null) {
			return failed("This employee is not in your team.");
		}
		if (date == null || !mark.matches("[012]")) {
			return failed("Invalid attendance.");
		}
		setMark(x, date, mark);
		return ok("Attendance saved", "data", list(obj("markstatus", mark)));
	}

	/** Marks the day for every employee of the group. */
	private Map<String, Object> allAttendance(Request r) {
		String employer = r.get("employerID"), date = date(r.get("attendanceDate")), mark = r.get("markStatus");
		if (date == null || !mark.matches("[012]")) {
			return failed("Invalid attendance.");
		}
		List<Relation> members = team(employer, orNone(r.get("groupID")));
		for (Relation x : members) {
			setMark(x, date, mark);
		}
		return ok("Attendance saved for " + members.size() + " employees");
	}

	private Map<String, Object> editWorkProfile(Request r) {
		Relation x = relation(r.get("employerID"), r.get("employeeID"));
		if (x == null) {
			return failed("This employee is not in your team.");
		}
		if (groupName(x.employer, r.get("groupID")) == null) {
			return failed("Group not found.");
		}
		setTerms(x, r, r.get("groupID"));
		return ok("Employee has been edited");
	}

	/** userRole names the side being removed: "employee" by its employer, "employer" by its employee. */
	private Map<String, Object> deleteEmployee(Request r) {
		Relation x = relations.remove(r.get("employerID") + "/" + r.get("employeeID"));
		if (x == null) {
			return failed("Not found in your list.");
		}
		User removed = users.get(r.get("userRole").equalsIgnoreCase("employer") ? x.employer : x.employee);
		return ok(removed.fullName + " has been deleted");
	}

	private Map<String, Object> viewEmployee(Request r) {
		Relation x = relation(r.get("employerID"), r.get("employeeID"));
		if (x == null) {
			return failed("This employee is not in your team.");
		}
		User u = users.get(x.employee);
		return ok("Employee", "data", list(obj("id", u.id, "fullName", u.fullName, "mobileNo", u.mobileNo,
				"email", u.email, "profilePic", u.profilePic,
				"category", list(obj("categoryName", x.category, "catID", categoryId(x.category))),
				"workprofile", list(obj("workingDay", x.workingDay, "salary", x.salary)))));
	}

	// ---- employee side

	private Map<String, Object> getEmployerList(Request r) {
		String employee = r.get("employeeID"), today = dayOf(r.get("registerDate"));
		List<Object> data = list();
		for (Relation x : relations.values()) {
			if (x.employee.equals(employee)) {
				User u = users.get(x.employer);
				data.add(obj("userID", u.id, "fullName", u.fullName, "profilePic", u.profilePic, "email", u.email,
						"mobileNo", u.mobileNo, "attendancestatus", markOn(x, today), "salary", x.salary,
						"workingday", x.workingDay, "categoryName", x.category, "address", u.address,
						"groupName", groupName(x.employer, x.groupId), "quickboxID", u.quickboxID));
			}
		}
		return data.isEmpty() ? failed("No employers yet.") : ok("Employers", "data", data);
	}

	private Map<String, Object> viewPendingRequest(Request r) {
		String employee = r.get("employeeID");
		List<Object> data = list();
		for (Relation x : relations.values()) {
			if (x.pending && x.employee.equals(employee)) {
				data.add(obj("employeeID", x.employee, "employerID", x.employer, "date", x.invitedOn,
						"message", users.get(x.employer).fullName + " has added you to the team as " + x.category));
			}
		}
		return data.isEmpty() ? failed("You have no notification") : ok("Invitations", "data", data);
	}

	private Map<String, Object> invitationResponse(Request r) {
		Relation x = relation(r.get("employerID"), r.get("employeeID"));
		String answer = r.get("jobRequest");
		if (x == null || !x.pending) {
			return failed("No invitation is waiting for an answer.");
		}
		if (!answer.equals("Accept") && !answer.equals("Reject")) {
			return failed("Answer Accept or Reject.");
		}
		x.pending = false;
		if (answer.equals("Reject")) {
			relations.remove(x.employer + "/" + x.employee);
		}
		String message = users.get(x.employee).fullName + (answer.equals("Accept") ? " joined " : " declined ")
				+ users.get(x.employer).fullName + "'s team";
		return ok(message, "data", list(obj("employeeID", x.employee, "employerID", x.employer,
				"jobRequest", answer, "usermsg", message)));
	}

	// ---- monthly record of one relation

	/** One element per month, newest first, from the current month back to the joining month. */
	private Map<String, Object> viewMonthlyAttendance(Request r) {
		Relation x = relation(r.get("employerID"), r.get("employeeID"));
		if (x == null) {
			return failed("Not found in your list.");
		}
		YearMonth first = YearMonth.from(LocalDate.parse(x.joiningDate));
		YearMonth month = YearMonth.now().isAfter(first) ? YearMonth.now() : first;
		List<Object> data = list();
		for (; !month.isBefore(first); month = month.minusMonths(1)) {
			data.add(obj("month", month(x, month.toString())));
		}
		Map<String, Object> reply = ok("Monthly attendance");
		reply.put("Joining Date", x.joiningDate);
		reply.put("data", data);
		return reply;
	}

	private Map<String, Object> month(Relation x, String yearMonth) {
		// Dates are yyyy-MM-dd keys: "yyyy-MM" up to "yyyy-MM~" holds exactly that month's days.
		List<Object> marks = list(), notes = list();
		int present = 0;
		for (Map.Entry<String, String> e : x.marks.subMap(yearMonth, yearMonth + "~").entrySet()) {
			marks.add(obj("markStatus", e.getValue(), "attendanceDate", e.getKey()));
			present += e.getValue().equals("1") ? 1 : 0;
		}
		for (Map.Entry<String, String> e : x.notes.subMap(yearMonth, yearMonth + "~").entrySet()) {
			notes.add(obj("note", e.getValue(), "note_date", e.getKey()));
		}
		double workingDays = number(x.workingDay);
		long pay = workingDays > 0 ? Math.round(number(x.salary) * present / workingDays) : 0;
		return obj("countday", String.valueOf(present), "workingday", x.workingDay, "salary", x.salary,
				"countsalary", String.valueOf(pay), "yearmonth", yearMonth,
				"salarynote", x.salaryNotes.getOrDefault(yearMonth, ""), "attendancedata", marks, "notedata", notes);
	}

	/** fromID is always the employer and toID the employee; an empty note removes the day's note. */
	private Map<String, Object> addDailyNote(Request r) {
		Relation x = relation(r.get("fromID"), r.get("toID"));
		String date = date(r.get("noteDate")), note = r.get("note").trim();
		if (x == null) {
			return failed("Not found in your list.");
		}
		if (date == null) {
			return failed("Invalid date.");
		}
		if (note.isEmpty()) {
			x.notes.remove(date);
		} else {
			x.notes.put(date, note);
		}
		return ok("Note saved");
	}

	private Map<String, Object> addSalarySlip(Request r) {
		Relation x = relation(r.get("employerID"), r.get("employeeID"));
		String yearMonth = yearMonth(r.get("year"), r.get("month")), note = r.get("note");
		if (x == null) {
			return failed("This employee is not in your team.");
		}
		if (yearMonth == null) {
			return failed("Invalid month.");
		}
		x.salaryNotes.put(yearMonth, note);
		return ok("Salary note saved", "note", note);
	}

	/** Records the request; no mail is sent by this stand-in. */
	private Map<String, Object> sendReport(Request r) {
		Relation x = relation(r.get("employerID"), r.get("employeeID"));
		String yearMonth = yearMonth(r.get("year"), r.get("month")), email = r.get("emailID").trim();
		if (x == null) {
			return failed("Not found in your list.");
		}
		if (yearMonth == null) {
			return failed("Invalid month.");
		}
		if (email.isEmpty()) {
			return failed("Please enter an email address.");
		}
		Map<String, Object> m = month(x, yearMonth);
		String report = "Attendance report " + yearMonth + " of " + users.get(x.employee).fullName + " for "
				+ users.get(x.employer).fullName + ": " + m.get("countday") + " of " + x.workingDay
				+ " days present, pay " + m.get("countsalary") + ", to " + email;
		reports.add(report);
		System.out.println(report + " (no mail sent)");
		return ok("Report for " + yearMonth + " will be sent to " + email);
	}

	// ---- groups (per employer)

	private Map<String, Object> getGroupList(Request r) {
		String employer = r.get("employerID");
		if (!users.containsKey(employer)) {
			Map<String, Object> reply = failed("User not found.");
			reply.put("TotalEmployee", "0");
			return reply;
		}
		List<Object> data = list();
		int total = 0;
		for (Group g : groupsOf(employer)) {
			int count = team(employer, g.id).size();
			total += count;
			data.add(obj("groupID", g.id, "groupName", g.name, "empCount", String.valueOf(count)));
		}
		return ok("Groups", "TotalEmployee", String.valueOf(total), "data", data);
	}

	private Map<String, Object> createGroup(Request r) {
		String employer = r.get("employerID"), name = r.get("groupName").trim();
		if (!users.containsKey(employer)) {
			return failed("User not found.");
		}
		String refused = refuseGroupName(employer, name, null);
		if (refused != null) {
			return failed(refused);
		}
		Group g = new Group();
		g.id = String.valueOf(++lastGroupId);
		g.employer = employer;
		g.name = name;
		groups.put(g.id, g);
		return ok("Group created", "data", list(obj("groupID", g.id, "groupName", g.name)));
	}

	private Map<String, Object> editGroup(Request r) {
		Group g = groups.get(r.get("groupID"));
		String name = r.get("groupName").trim();
		if (g == null || !g.employer.equals(r.get("employerID"))) {
			return failed("Group not found.");
		}
		String refused = refuseGroupName(g.employer, name, g.id);
		if (refused != null) {
			return failed(refused);
		}
		g.name = name;
		return ok("Group renamed");
	}

	/** The group's employees move to "None". */
	private Map<String, Object> deleteEmployerGroup(Request r) {
		Group g = groups.get(r.get("groupID"));
		if (g == null || !g.employer.equals(r.get("employerID"))) {
			return failed("Group not found.");
		}
		groups.remove(g.id);
		for (Relation x : team(g.employer, g.id)) {
			x.groupId = "0";
		}
		return ok("Group deleted");
	}

	// ---- helpers

	private User byMobile(String mobileNo) {
		for (User u : users.values()) {
			if (u.mobileNo.equals(mobileNo)) {
				return u;
			}
		}
		return null;
	}

	private void issueCode(String mobileNo) {
		// The code (1000 to 9999) is only stored in codes and printed to standard output, never
		// sent to the phone, although the replies say "OTP sent to". A test reads it back through
		// code(mobileNo).
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(mobileNo, code);
		System.out.println("OTP for " + mobileNo + ": " + code);
	}

	private boolean useCode(String mobileNo, String code) {
		if (!code.trim().equals(codes.get(mobileNo))) {
			return false;
		}
		codes.remove(mobileNo);
		return true;
	}

	private void saveDevice(User u, Request r) {
		if (!r.get("intUDID").isEmpty()) {
			u.deviceTokens.put(r.get("intUDID"), r.get("deviceToken"));
		}
	}

	/** Keeps the bytes of a profilePic file part and points the user's photo URL at them. */
	private void savePhoto(User u, Request r) {
		byte[] bytes = r.file("profilePic");
		if (bytes != null && bytes.length > 0) {
			String id = String.valueOf(++lastPhotoId);
			photos.put(id, bytes);
			u.profilePic = baseUrl + "p/" + id + ".png";
		}
	}

	private Map<String, Object> profile(User u) {
		return obj("id", u.id, "fullName", u.fullName, "mobileNo", u.mobileNo, "email", u.email,
				"gender", u.gender, "address", u.address, "profilePic", u.profilePic);
	}

	private Relation relation(String employer, String employee) {
		return relations.get(employer + "/" + employee);
	}

	private void setTerms(Relation x, Request r, String groupId) {
		x.category = r.get("categoryName");
		x.workingDay = r.get("workingDay");
		x.salary = r.get("salary");
		x.groupId = groupId;
		categoryId(x.category);
	}

	private void setMark(Relation x, String date, String mark) {
		if (mark.equals("0")) {
			x.marks.remove(date);
		} else {
			x.marks.put(date, mark);
		}
	}

	private static String markOn(Relation x, String day) {
		return x.marks.getOrDefault(day, "0");
	}

	/** The catalogue's id for a category name (ignoring case); a new name joins the catalogue. */
	private String categoryId(String name) {
		for (Map.Entry<String, String> c : categories.entrySet()) {
			if (c.getKey().equalsIgnoreCase(name)) {
				return c.getValue();
			}
		}
		if (name.trim().isEmpty()) {
			return "";
		}
		categories.put(name, String.valueOf(categories.size() + 1));
		return categories.get(name);
	}

	/** The employer's groups: "None" (id "0") first, then their own in order of creation. */
	private List<Group> groupsOf(String employer) {
		Group none = new Group();
		none.id = "0";
		none.employer = employer;
		none.name = "None";
		List<Group> result = new ArrayList<>();
		result.add(none);
		for (Group g : groups.values()) {
			if (g.employer.equals(employer)) {
				result.add(g);
			}
		}
		return result;
	}

	/** The group's name, or null when the employer has no such group. */
	private String groupName(String employer, String groupId) {
		for (Group g : groupsOf(employer)) {
			if (g.id.equals(groupId)) {
				return g.name;
			}
		}
		return null;
	}

	private String refuseGroupName(String employer, String name, String exceptId) {
		if (name.isEmpty()) {
			return "Please enter a group name.";
		}
		for (Group g : groupsOf(employer)) {
			if (g.name.equalsIgnoreCase(name) && !g.id.equals(exceptId)) {
				return "A group with this name already exists.";
			}
		}
		return null;
	}

	private List<Relation> team(String employer, String groupId) {
		List<Relation> result = new ArrayList<>();
		for (Relation x : relations.values()) {
			if (x.employer.equals(employer) && x.groupId.equals(groupId)) {
				result.add(x);
			}
		}
		return result;
	}

	private static String orNone(String groupId) {
		return groupId.isEmpty() ? "0" : groupId;
	}

	/** The date part of a registerDate ("yyyy-MM-dd kk:mm:ss"); today when it has none. */
	private static String dayOf(String registerDate) {
		String day = registerDate.length() >= 10 ? date(registerDate.substring(0, 10)) : null;
		return day != null ? day : LocalDate.now().toString();
	}

	/** The date as yyyy-MM-dd, or null when it is not one. */
	private static String date(String text) {
		try {
			return LocalDate.parse(text).toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String yearMonth(String year, String month) {
		try {
			return YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).toString();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static List<Object> list(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	static Map<String, Object> ok(String msg, Object... more) {
		Map<String, Object> reply = obj("status", "True", "msg", msg);
		reply.putAll(obj(more));
		return reply;
	}

	static Map<String, Object> failed(String msg) {
		return obj("status", "Failed", "msg", msg);
	}
}
