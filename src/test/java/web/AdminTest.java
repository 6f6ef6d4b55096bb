/*
 * Drives the administrator commands of a ProRiskServer and checks the admin home page. That page
 * shows users, connected users, administrators and groups in sections under h2 captions, which
 * part and groupRow cut out. Setup registers the administrator directly through UserManagerXml
 * before any request, then signs him up with the AdminRole in a browser that stays logged in for
 * every test. All tests share one server, so each makes users and groups with its own names.
 */
package web;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import user.UserManagerXml;

/** Administration (A1–A8) and project visibility in a group (U8), through web.Controller. */
class AdminTest {

	/**
	 * The add-group form appears only on the admin home page, so it marks that page.
	 */
	private static final String ADMIN_HOME = "action=\"command.admin.CmdAddGroup.do\"";
	/**
	 * Shown when a session is no longer authenticated, such as after a forced logout.
	 */
	private static final String LOGIN_FORM = "action=\"command.user.CmdLogin.do\"";

	private static ProRiskServer server;
	private static ProRiskServer.Browser admin;

	@BeforeAll
	static void start() throws Exception {
		server = new ProRiskServer();
		// the admin tool (UserManagerXml main) registers the administrator; its maps are static,
		// so the started web app sees him
		UserManagerXml tool = new UserManagerXml();
		// Points the tool at the server's own password directory.
		tool.initPw(server.applicationPath.resolve("data/pw") + "/");
		// Its password matches the secret that signUp and login always send.
		tool.addAdminPassword("admin@a.org", "secret");
		admin = signUp("admin@a.org", "AdminRole");
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	/**
	 * Every account gets the password secret; the returned browser stays logged in as that
	 * account.
	 */
	private static ProRiskServer.Browser signUp(String email, String role) throws Exception {
		ProRiskServer.Browser b = server.browser();
		b.post("command.user.CmdNewAccount.do", "email", email, "pw", "secret", "name", "N", "forename", "F",
				"role", role);
		return b;
	}

	private static ProRiskServer.Browser login(String email) throws Exception {
		ProRiskServer.Browser b = server.browser();
		b.post("command.user.CmdLogin.do", "email", email, "pw", "secret");
		return b;
	}

	/** The part of the page between two captions. */
	private static String part(String page, String from, String to) {
		// Cuts from the first from up to, but not including, the next to after it. For a page with
		// a Users caption followed by a Connected users caption, part(page, the Users caption,
		// Connected) gives the users section with its own caption. A missing from gives index -1,
		// and substring throws.
		return page.substring(page.indexOf(from), page.indexOf(to, page.indexOf(from)));
	}

	/** The row of the groups table that shows the group. */
	private static String groupRow(String page, String group) {
		String groups = part(page, "<h2>Groups</h2>", "<h2>Add an admin account</h2>");
		int i = groups.indexOf("<td>" + group + "</td>");
		// A group absent from the section gives an empty string; otherwise the row runs from the
		// group's name cell up to the end of its row.
		return i < 0 ? "" : groups.substring(i, groups.indexOf("</tr>", i));
	}

	@Test
	void adminHomeShowsUsersConnectedUsersAdminsAndGroups() throws Exception {
		signUp("a1@a.org", "ProjectManagerRole");
		admin.post("command.admin.CmdAddGroup.do", "groupName", "g1", "emailResponsible", "a1@a.org");
		// CmdContextAccess renders the admin home page again with the current lists.
		String page = admin.post("command.admin.CmdContextAccess.do");
		assertTrue(part(page, "<h2>Users</h2>", "<h2>Connected").contains("<td>a1@a.org</td>"), page);
		assertTrue(part(page, "<h2>Connected users</h2>", "<h2>Admin").contains("<li>a1@a.org</li>"), page);
		String admins = part(page, "<h2>Administrators</h2>", "<h2>Groups");
		// A project manager must not appear among the administrators.
		assertTrue(admins.contains("<li>admin@a.org</li>") && !admins.contains("a1@a.org"), page);
		assertTrue(groupRow(page, "g1").contains("<td>a1@a.org</td>"), page);
	}

	@Test
	void addsAnAdminAccountThatLogsInAsAdmin() throws Exception {
		String page = admin.post("command.admin.CmdAddAdminAccount.do", "role", "AdminRole", "email", "a2@a.org",
				"pw", "secret", "name", "N", "forename", "F");
		assertTrue(part(page, "<h2>Administrators</h2>", "<h2>Groups").contains("<li>a2@a.org</li>"), page);
		// The new account logs in on its own and reaches the admin home page.
		assertTrue(login("a2@a.org").get("userViews.homeAdminRole.dox").contains(ADMIN_HOME));
	}

	@Test
	void givesTheAdminRoleToAProjectManagerWhoHasItAfterANewLogin() throws Exception {
		ProRiskServer.Browser connected = signUp("a3@a.org", "ProjectManagerRole");
		// a3b is logged out before the role is given, while a3 stays connected.
		signUp("a3b@a.org", "ProjectManagerRole").post("command.user.CmdLogout.do");
		admin.post("command.admin.CmdAddAdminRole.do", "userEmail", "a3@a.org");
		String page = admin.post("command.admin.CmdAddAdminRole.do", "userEmail", "a3b@a.org");
		assertTrue(part(page, "<h2>Administrators</h2>", "<h2>Groups").contains("<li>a3@a.org</li>"), page);
		// the connected one was logged out; both have the role after a new login
		assertTrue(connected.get("userViews.homeProjectManagerRole.dox").contains(LOGIN_FORM));
		for (String email : new String[] { "a3@a.org", "a3b@a.org" }) {
			ProRiskServer.Browser b = login(email);
			// Switching to AdminRole reaches the admin home page only if the role was given.
			assertTrue(b.post("command.user.CmdChangeRole.do", "role", "AdminRole").contains(ADMIN_HOME), email);
		}
	}

	@Test
	void logsAUserOut() throws Exception {
		ProRiskServer.Browser pm = signUp("a4@a.org", "ProjectManagerRole");
		String page = admin.post("command.admin.CmdLogoutUser.do", "userEmail", "a4@a.org");
		// The forced logout removes the user from the connected list and ends his session.
		assertFalse(part(page, "<h2>Connected users</h2>", "<h2>Admin").contains("a4@a.org"), page);
		assertTrue(pm.get("userViews.homeProjectManagerRole.dox").contains(LOGIN_FORM));
	}

	@Test
	void removesAUser() throws Exception {
		signUp("a5@a.org", "ProjectManagerRole");
		String page = admin.post("command.admin.CmdRemoveUser.do", "userEmail", "a5@a.org");
		// The removed email appears nowhere on the page, and logging in with it leaves the browser
		// at the login form.
		assertFalse(page.contains("a5@a.org"), page);
		assertTrue(login("a5@a.org").get("userViews.homeProjectManagerRole.dox").contains(LOGIN_FORM));
	}

	@Test
	void addsAGroupWithAResponsibleAndMembers() throws Exception {
		signUp("a6@a.org", "ProjectManagerRole");
		signUp("a6b@a.org", "ProjectManagerRole");
		String row = groupRow(admin.post("command.admin.CmdAddGroup.do", "groupName", "g6",
				"emailResponsible", "a6@a.org", "users", "a6b@a.org"), "g6");
		// The responsible has his own cell; members are listed, each followed by a space.
		assertTrue(row.contains("<td>a6@a.org</td>") && row.contains("a6b@a.org "), row);
	}

	@Test
	void addsAUserToAGroup() throws Exception {
		signUp("a7@a.org", "ProjectManagerRole");
		signUp("a7b@a.org", "ProjectManagerRole");
		admin.post("command.admin.CmdAddGroup.do", "groupName", "g7", "emailResponsible", "a7@a.org");
		String row = groupRow(admin.post("command.admin.CmdAddUsersInGroup.do", "groupName", "g7",
				"users", "a7b@a.org"), "g7");
		assertTrue(row.contains("a7b@a.org "), row);
	}

	@Test
	void removesAGroup() throws Exception {
		signUp("a8@a.org", "ProjectManagerRole");
		admin.post("command.admin.CmdAddGroup.do", "groupName", "g8", "emailResponsible", "a8@a.org");
		String page = admin.post("command.admin.CmdRemoveGroup.do", "groupName", "g8");
		// groupRow returns an empty string once the group is gone.
		assertTrue(groupRow(page, "g8").isEmpty(), page);
	}

	@Test
	void aProjectManagerMakesOneOfHisProjectsVisibleToHisGroup() throws Exception {
		ProRiskServer.Browser pm = signUp("u8@a.org", "ProjectManagerRole");
		signUp("u8b@a.org", "ProjectManagerRole");
		admin.post("command.admin.CmdAddGroup.do", "groupName", "team", "emailResponsible", "u8@a.org",
				"users", "u8b@a.org");
		for (String name : new String[] { "Alpha", "Beta" })
			pm.post("command.edition.CmdNewProject.do", "name", name, "theoriticalStartDate", "01/02/2027",
					"signImpact", "1");
		String home = pm.post("command.user.CmdManageProjectVisibility.do", "groupName", "team", "projects", "Beta");
		// Only Beta's checkbox is checked after the form chose it.
		assertTrue(home.contains("value=\"Beta\" checked") && home.contains("value=\"Alpha\"/>"), home);
		// A group member sees the responsible's visible projects in the group view.
		String group = login("u8b@a.org").get("userViews.viewGroup.dox?group=team");
		assertTrue(group.contains("<tr><td>u8@a.org</td><td>Beta </td></tr>"), group);
	}

	@Test
	void anEmailChangeKeepsTheProjectsMadeVisibleInTheGroup() throws Exception {
		ProRiskServer.Browser pm = signUp("u9@a.org", "ProjectManagerRole");
		signUp("u9b@a.org", "ProjectManagerRole");
		admin.post("command.admin.CmdAddGroup.do", "groupName", "team9", "emailResponsible", "u9@a.org",
				"users", "u9b@a.org");
		pm.post("command.edition.CmdNewProject.do", "name", "Beta", "theoriticalStartDate", "01/02/2027", "signImpact", "1");
		pm.post("command.user.CmdManageProjectVisibility.do", "groupName", "team9", "projects", "Beta");
		pm.post("command.user.CmdEditAccount.do", "email", "u9@a.org", "pw", "secret", "newEmail", "u9c@a.org");
		String group = login("u9b@a.org").get("userViews.viewGroup.dox?group=team9");
		// After the responsible changes his email, the group view lists Beta under the new
		// address.
		assertTrue(group.contains("<tr><td>u9c@a.org</td><td>Beta </td></tr>"), group);
	}
}
