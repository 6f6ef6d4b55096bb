/*
 * Drives a running ProRiskServer through HTTP form posts and page fetches to check the project,
 * tasks set, planning task and critical resource commands end to end. The class starts one server
 * before all tests and closes it after them. Each test signs up its own user id, so projects and
 * saved files of different tests stay apart in the shared data folder. Most tests build a project
 * with manager, fill it with fill, issue one command, then open a fresh browser with relogin and
 * match substrings of the returned HTML, including the server's French messages.
 */
package web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Projects, tasks sets, planning tasks and critical resources (jobs E1 to E17), through the pages' forms. */
class ProjectTest {

	/**
	 * Shared by every test of the class: it is created in start and closed in stop, so tests must
	 * not reuse a user id or they would see each other's projects.
	 */
	static ProRiskServer server;

	@BeforeAll
	static void start() throws Exception {
		server = new ProRiskServer();
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	/** A project manager signed up (and so signed in) under his own email, with project P. */
	private static ProRiskServer.Browser manager(String id, String unit) throws Exception {
		ProRiskServer.Browser b = server.browser();
		// The email is built from id, so each test gets its own account. The password is always
		// pw1, which relogin sends back.
		b.post("command.user.CmdNewAccount.do", "email", id + "@ex.org", "pw", "pw1", "name", "N", "forename", "F", "role", "ProjectManagerRole");
		// formName names the JSP form the post stands for. The start date and time unit set here
		// are what e1 and e5 read back. signImpact starts at 0, and the copy test changes it to 1.
		b.post("command.edition.CmdNewProject.do", "formName", "/projectForms/newProject.jsp", "name", "P", "description", "first",
				"theoriticalStartDate", "05/01/2026", "daysInMonth", "20", "daysInWeek", "5", "timeUnit", unit, "signImpact", "0");
		return b;
	}

	/** The same user in a new browser: his projects are read again from the data folder. */
	private static ProRiskServer.Browser relogin(String id) throws Exception {
		ProRiskServer.Browser b = server.browser();
		b.post("command.user.CmdLogin.do", "email", id + "@ex.org", "pw", "pw1");
		return b;
	}

	/**
	 * Posts any edition command (add, edit, move, copy, remove) to command.edition.<cmd>.do. data
	 * alternates field names and values, a name may repeat for multi-valued fields, and the
	 * returned HTML is what callers assert on.
	 */
	private static String add(ProRiskServer.Browser b, String cmd, String... data) throws Exception {
		return b.post("command.edition." + cmd + ".do", data);
	}

	private static String view(ProRiskServer.Browser b, String type, String path) throws Exception {
		// The path goes into the query string as given, with plain slashes such as P/S/Sub, while
		// pages themselves print links with %2F.
		return b.get("projectViews.view" + type + ".dox?path=" + path);
	}

	/** P with sets S and S/Sub, resource R, tasks S/T1, S/Sub/T2 (after T1), T3 (after both, using R at 60). */
	private static void fill(ProRiskServer.Browser b) throws Exception {
		add(b, "CmdAddTasksSet", "path", "P", "name", "S");
		add(b, "CmdAddTasksSet", "path", "P/S", "name", "Sub");
		// The availability is a bracketed date interval and the organisation rate is 80; e15 reads
		// both back from the resource page.
		add(b, "CmdAddCriticalResource", "path", "P", "name", "R", "organisationAvailability", "[01/01/2026,31/12/2026]", "organisationRate", "80");
		add(b, "CmdAddPlanningTask", "path", "P/S", "name", "T1", "duration", "5", "cost", "100");
		// Previous tasks are given as full paths from the project root, so moves and renames of
		// sets must rewrite them.
		add(b, "CmdAddPlanningTask", "path", "P/S/Sub", "name", "T2", "duration", "3", "previousTasks", "P/S/T1");
		// previousTasks repeats to give T3 two predecessors, and taskRate 60 goes with resource R,
		// shown on views as R</a> (Rate 60).
		add(b, "CmdAddPlanningTask", "path", "P", "name", "T3", "duration", "2", "previousTasks", "P/S/T1",
				"previousTasks", "P/S/Sub/T2", "criticalResources", "R", "taskRate", "60");
	}

	@Test
	void e1NewProject() throws Exception {
		ProRiskServer.Browser b = manager("e1", "WEEK");
		// The home page links each project by its path; the exact anchor markup is matched here.
		assertTrue(b.get("userViews.homeProjectManagerRole.dox").contains("viewProject.dox?path=P\">P</a>"));
		String page = view(relogin("e1"), "Project", "P");
		assertTrue(page.contains("Start date: 05/01/2026") && page.contains("Time unit: WEEK"), page);
	}

	@Test
	void e2EditAndRenameProject() throws Exception {
		ProRiskServer.Browser b = manager("e2", "DAY");
		// name repeats the current name while newName carries the rename to Q, so the project is
		// viewed as Q after the fresh login.
		add(b, "CmdEditProject", "path", "P", "name", "P", "newName", "Q", "description", "second", "timeUnit", "MONTH", "daysInMonth", "21", "daysInWeek", "5");
		String page = view(relogin("e2"), "Project", "Q");
		assertTrue(page.contains("second") && page.contains("Time unit: MONTH") && page.contains("Days in a month: 21"), page);
	}

	@Test
	void e3CopyProjectWithTasksAndResources() throws Exception {
		ProRiskServer.Browser b = manager("e3", "DAY");
		fill(b);
		// The copy command's page must carry its success message before the copy itself is
		// checked.
		assertTrue(add(b, "CmdCopyProject", "path", "P", "name", "P", "newName", "C").contains("Projet copié."));
		String page = view(relogin("e3"), "PlanningTask", "C/T3");
		// Paths in the copy point into C rather than P: T3's predecessor reads C/S/Sub/T2 and the
		// link to R keeps its rate 60.
		assertTrue(page.contains("C/S/Sub/T2") && page.contains("R</a> (Rate 60)"), page);
	}

	@Test
	void aCopyKeepsTheImpactsSettingAndTheTaskOfEachModifiedImpact() throws Exception {
		ProRiskServer.Browser b = manager("cp", "DAY");
		fill(b);
		// Only signImpact changes, to 1; the copy's project page must show that setting.
		add(b, "CmdEditProject", "path", "P", "name", "P", "signImpact", "1", "daysInMonth", "20", "daysInWeek", "5");
		add(b, "CmdAddRisk", "path", "P", "name", "R1", "initialProbability", "0.3");
		add(b, "CmdAddRisk", "path", "P", "name", "R2", "initialProbability", "0.5");
		add(b, "CmdAddImpact", "path", "P/R2", "impactClass", "delay", "name", "I2", "value", "2", "impactedTask", "P/S/Sub/T2");
		add(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "FLEXIBILITY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.6");
		// The edit makes I2, an impact of the target R2, a modified impact of D; M is then added
		// as D's own impact on T1.
		add(b, "CmdEditDependency", "path", "P/D", "name", "D", "dependencyType", "FLEXIBILITY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.6", "modifiedImpacts", "I2");
		add(b, "CmdAddImpact", "path", "P/D", "impactClass", "delay", "name", "M", "value", "3", "impactedTask", "P/S/T1");
		assertTrue(add(b, "CmdCopyProject", "path", "P", "name", "P", "newName", "C").contains("Projet copié."));
		ProRiskServer.Browser again = relogin("cp");
		assertTrue(view(again, "Project", "C").contains("1 largest wins: 1.0"));
		String page = view(again, "Dependency", "C/D");
		// Both impacts of the copied dependency must name tasks inside C, each shown as value then
		// task path.
		assertTrue(page.contains(">M</a> (0/0/3.0, C/S/T1)") && page.contains(">I2</a> (0/0/2.0, C/S/Sub/T2)"), page);
	}

	@Test
	void e4RemoveProject() throws Exception {
		ProRiskServer.Browser b = manager("e4", "DAY");
		// After removal the home page of a fresh login must no longer link a project at path P.
		add(b, "CmdRemoveProject", "path", "P");
		assertFalse(relogin("e4").get("userViews.homeProjectManagerRole.dox").contains("path=P\""));
	}

	@Test
	void e5LoadTheSavedXmlFileUnderANewName() throws Exception {
		ProRiskServer.Browser b = manager("e5", "WEEK");
		fill(b);
		// The file the server wrote for this user's project is read verbatim; its name joins the
		// email and the project name.
		loadAsNew(b, Files.readString(server.applicationPath.resolve("data/users/e5@ex.org.P.xml"), StandardCharsets.UTF_8));
		// The staging folder must be empty once the load is done, so no temporary copy of the
		// upload stays behind.
		try (var left = Files.list(server.applicationPath.resolve("data/tmp"))) {
			assertEquals(0, left.count());
		}
		ProRiskServer.Browser again = relogin("e5");
		// The WEEK time unit chosen in manager survives the save and load, and task paths and the
		// rate 60 are re-rooted under new_P.
		assertTrue(view(again, "Project", "new_P").contains("Time unit: WEEK"));
		String page = view(again, "PlanningTask", "new_P/T3");
		assertTrue(page.contains("new_P/S/T1") && page.contains("new_P/S/Sub/T2") && page.contains("(Rate 60)"), page);
	}

	/** Posts the upload form of the home page with this file, to be loaded as new_P. */
	private static void loadAsNew(ProRiskServer.Browser b, String xml) throws Exception {
		// The multipart body is built by hand: each part opens with --boundary and CRLF, its
		// headers end with a blank line, and the closing delimiter adds a trailing --. The
		// boundary text must not occur inside the XML.
		String boundary = "----b4";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"rename\"\r\n\r\ntrue\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"projectFile\"; filename=\"P.xml\"\r\nContent-Type: text/xml\r\n\r\n"
				+ xml + "\r\n--" + boundary + "--\r\n";
		// The response is not examined, so callers check the effect of the load through later
		// pages.
		b.send(HttpRequest.newBuilder(URI.create(b.base() + "command.edition.CmdLoadXmlProject.do"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build());
	}

	@Test
	void aLoadedResultWithAnEmptyTableIsSavedWithItsProject() throws Exception {
		ProRiskServer.Browser b = manager("et", "DAY");
		fill(b);
		// A scenario calculation on P gives a result at P/result0, which is then saved under the
		// name kept with an empty comment.
		b.post("command.calculate.CmdCalculateScen.do", "path", "P");
		add(b, "CmdSaveResult", "path", "P/result0", "name", "kept", "userComment", "");
		String xml = Files.readString(server.applicationPath.resolve("data/users/et@ex.org.P.xml"), StandardCharsets.UTF_8);
		assertTrue(xml.contains("name=\"kept\""), xml);
		// (?s) lets .* span lines, and since .* is greedy, everything from the first <value> to
		// the last </value> becomes one empty 0-by-0 table.
		loadAsNew(b, xml.replaceAll("(?s)<value>.*</value>", "<value><table row=\"0\" col=\"0\"></table></value>"));
		// Editing the loaded project makes it be stored again together with that result; the fresh
		// login then proves the new description was kept.
		add(b, "CmdEditProject", "path", "new_P", "name", "new_P", "description", "changed");
		assertTrue(view(relogin("et"), "Project", "new_P").contains("Description: changed"));
	}

	@Test
	void e7AddTasksSetsWithTheirViewsAndBreadcrumb() throws Exception {
		ProRiskServer.Browser b = manager("e7", "DAY");
		fill(b);
		String page = view(relogin("e7"), "TasksSet", "P/S/Sub");
		// The breadcrumb links to the parent set S, and the child link to T2 carries its path
		// URL-encoded, with each / as %2F.
		assertTrue(page.contains("projectViews.viewTasksSet.dox?path=P%2FS\">S</a>")
				&& page.contains("projectViews.viewPlanningTask.dox?path=P%2FS%2FSub%2FT2\">T2</a>"), page);
	}

	@Test
	void e8EditTasksSet() throws Exception {
		ProRiskServer.Browser b = manager("e8", "DAY");
		fill(b);
		// Unlike CmdEditProject, the new set name goes in name. T2's predecessor must then read
		// P/L/T1.
		add(b, "CmdEditTasksSet", "path", "P/S", "name", "L", "description", "renamed");
		assertTrue(view(relogin("e8"), "PlanningTask", "P/L/Sub/T2").contains("P/L/T1"));
	}

	@Test
	void e9MoveTasksSet() throws Exception {
		ProRiskServer.Browser b = manager("e9", "DAY");
		fill(b);
		add(b, "CmdAddTasksSet", "path", "P", "name", "M");
		// newPath is the destination set, so S moves with its subtree to P/M/S and T3's two
		// predecessor paths follow.
		add(b, "CmdMoveTasksSet", "path", "P/S", "newPath", "P/M");
		String page = view(relogin("e9"), "PlanningTask", "P/T3");
		assertTrue(page.contains("P/M/S/T1") && page.contains("P/M/S/Sub/T2"), page);
	}

	@Test
	void e10RemoveTasksSet() throws Exception {
		ProRiskServer.Browser b = manager("e10", "DAY");
		fill(b);
		// Removing S drops T1 and T2 with it. T3, which depended on both, stays but no longer
		// lists T1.
		assertTrue(add(b, "CmdRemoveTasksSet", "path", "P/S").contains("Lot de tâches supprimé."));
		String page = view(relogin("e10"), "PlanningTask", "P/T3");
		assertTrue(page.contains("<h1>T3</h1>") && !page.contains("T1"), page);
	}

	@Test
	void e11AddPlanningTasks() throws Exception {
		ProRiskServer.Browser b = manager("e11", "DAY");
		fill(b);
		// a treatment task belongs to a treatment action: the forms offer that type to no other task
		assertFalse(b.get("projectForms.addPlanningTask.dox?path=P").contains("TREATMENT"));
		assertFalse(b.get("projectForms.editPlanningTask.dox?path=P/T3").contains("TREATMENT"));
		String page = view(relogin("e11"), "PlanningTask", "P/S/Sub/T2");
		// The duration posted as 5... here 3 for T2 is displayed as 0/0/3.0, next to its
		// predecessor P/S/T1.
		assertTrue(page.contains("0/0/3.0") && page.contains("P/S/T1"), page);
	}

	@Test
	void e12EditPlanningTask() throws Exception {
		ProRiskServer.Browser b = manager("e12", "DAY");
		fill(b);
		// The edit posts the whole task: the rename to T4, duration 4 under theoriticalDuration,
		// cost 7, only T1 as previous task so T2 is dropped, and rate 30 in place of 60.
		add(b, "CmdEditPlanningTask", "path", "P/T3", "name", "T4", "theoriticalDuration", "4", "cost", "7",
				"previousTasks", "P/S/T1", "criticalResources", "R", "taskRate", "30");
		String page = view(relogin("e12"), "PlanningTask", "P/T4");
		assertTrue(page.contains("0/0/4.0") && page.contains("Cost: 7.0") && page.contains("(Rate 30)") && !page.contains("T2"), page);
	}

	@Test
	void e13MovePlanningTask() throws Exception {
		ProRiskServer.Browser b = manager("e13", "DAY");
		fill(b);
		// newPath names the target set; T3's link to R with rate 60 must survive the move.
		add(b, "CmdMovePlanningTask", "path", "P/T3", "newPath", "P/S/Sub");
		assertTrue(view(relogin("e13"), "PlanningTask", "P/S/Sub/T3").contains("(Rate 60)"));
	}

	@Test
	void e14RemovePlanningTask() throws Exception {
		ProRiskServer.Browser b = manager("e14", "DAY");
		fill(b);
		// With T2 removed, T3 keeps T1 as its only predecessor.
		add(b, "CmdRemovePlanningTask", "path", "P/S/Sub/T2");
		String page = view(relogin("e14"), "PlanningTask", "P/T3");
		assertTrue(page.contains("P/S/T1") && !page.contains("T2"), page);
	}

	@Test
	void e15AddCriticalResource() throws Exception {
		ProRiskServer.Browser b = manager("e15", "DAY");
		fill(b);
		String page = view(relogin("e15"), "CriticalResource", "P/R");
		assertTrue(page.contains("[01/01/2026,31/12/2026]") && page.contains("Organisation rate: 80"), page);
	}

	@Test
	void e16EditCriticalResource() throws Exception {
		ProRiskServer.Browser b = manager("e16", "DAY");
		fill(b);
		// The edit form's interval field is organisationAvailabilityString, not
		// organisationAvailability as in the add form. Renaming R to R2 must update T3's link
		// while keeping rate 60.
		add(b, "CmdEditCriticalResource", "path", "P/R", "name", "R2", "organisationAvailabilityString", "[01/02/2026,30/06/2026]", "organisationRate", "90");
		ProRiskServer.Browser again = relogin("e16");
		assertTrue(view(again, "CriticalResource", "P/R2").contains("Organisation rate: 90"));
		assertTrue(view(again, "PlanningTask", "P/T3").contains("R2</a> (Rate 60)"));
	}

	@Test
	void e17RemoveACriticalResourceThatATaskUses() throws Exception {
		ProRiskServer.Browser b = manager("e17", "DAY");
		fill(b);
		// Removing R while T3 uses it is allowed and drops T3's resource entry, so no Rate text is
		// left on its page.
		add(b, "CmdRemoveCriticalResource", "path", "P/R");
		String page = view(relogin("e17"), "PlanningTask", "P/T3");
		assertTrue(page.contains("<h1>T3</h1>") && !page.contains("Rate"), page);
	}

	@Test
	void nonNumericValuesAreRefusedWithTheCommandsMessage() throws Exception {
		ProRiskServer.Browser b = manager("nn", "DAY");
		fill(b);
		// Each command sends the text x in a numeric field (signImpact, taskRate of a new task,
		// cost of an edit, organisationRate). Every page must show the command's exception type
		// rather than a raw NumberFormatException.
		String[] pages = {
				add(b, "CmdEditProject", "path", "P", "name", "P", "signImpact", "x", "daysInMonth", "20", "daysInWeek", "5"),
				add(b, "CmdAddPlanningTask", "path", "P", "name", "T5", "duration", "1", "criticalResources", "R", "taskRate", "x"),
				add(b, "CmdEditPlanningTask", "path", "P/T3", "name", "T3", "cost", "x", "criticalResources", "R", "taskRate", "60"),
				add(b, "CmdEditCriticalResource", "path", "P/R", "name", "R", "organisationAvailabilityString", "[01/01/2026,31/12/2026]",
						"organisationRate", "x") };
		for (String page : pages)
			assertTrue(page.contains("CommandeException") && !page.contains("NumberFormatException"), page);
		// Only the new-task page is checked for the exact rate message naming resource R.
		assertTrue(pages[1].contains("invalid rate for CriticalResource R"), pages[1]);
		// The refused add must not have created T5.
		assertFalse(view(relogin("nn"), "Project", "P").contains("T5"));
	}

	@Test
	void aRefusedTaskEditKeepsItsCriticalResources() throws Exception {
		ProRiskServer.Browser b = manager("kr", "DAY");
		fill(b);
		// This edit names P/S/T9, which fill never creates; its own page is not checked.
		add(b, "CmdEditPlanningTask", "path", "P/T3", "name", "T3", "previousTasks", "P/S/T9", "criticalResources", "R", "taskRate", "30");
		// A blank taskRate is refused with the rate format message.
		String blank = add(b, "CmdEditPlanningTask", "path", "P/T3", "name", "T3", "criticalResources", "R", "taskRate", "");
		assertTrue(blank.contains("PB de format de taux"), blank);
		// After both edits, T3 still lists R at its first rate 60, seen in the same browser.
		assertTrue(view(b, "PlanningTask", "P/T3").contains("R</a> (Rate 60)"));
	}

	@Test
	void aNameThatADependencyOrAResourceHoldsIsRefused() throws Exception {
		ProRiskServer.Browser b = manager("dn", "DAY");
		fill(b);
		add(b, "CmdAddRisk", "path", "P", "name", "R1", "initialProbability", "0.3");
		add(b, "CmdAddRisk", "path", "P", "name", "R2", "initialProbability", "0.5");
		add(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "IMPACT_ONLY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.5");
		// Each of the six commands tries a name already held by dependency D or resource R,
		// through the add and edit forms for tasks, sets and risks; every one must fail.
		String[] pages = {
				add(b, "CmdAddPlanningTask", "path", "P", "name", "D", "duration", "1"),
				add(b, "CmdEditPlanningTask", "path", "P/T3", "name", "R"),
				add(b, "CmdAddTasksSet", "path", "P", "name", "R"),
				add(b, "CmdEditTasksSet", "path", "P/S", "name", "D"),
				add(b, "CmdAddRisk", "path", "P", "name", "D", "initialProbability", "0.1"),
				add(b, "CmdEditRisk", "path", "P/R1", "name", "R", "initialProbability", "0.3") };
		for (String page : pages)
			assertTrue(page.contains("CommandeException"), page);
		String project = view(relogin("dn"), "Project", "P");
		// Afterwards T3, D and R1 are still listed under their own names.
		assertTrue(project.contains(">T3</a>") && project.contains(">D</a>") && project.contains(">R1</a>"), project);
	}

	@Test
	void aPreviousTaskThroughAMissingSetIsNotFound() throws Exception {
		ProRiskServer.Browser b = manager("ms", "DAY");
		fill(b);
		// P/X does not exist, so the path through it is reported as not found even though a T3
		// exists at P/T3.
		String page = add(b, "CmdAddPlanningTask", "path", "P", "name", "T5", "duration", "1", "previousTasks", "P/X/T3");
		assertTrue(page.contains("previous task P/X/T3 not found"), page);
	}

	@Test
	void aSetWithOnlyAnEmptySubSetHidesNoLaterTask() throws Exception {
		ProRiskServer.Browser b = manager("it", "DAY");
		// A holds only the empty set A1 and B comes after A; the add form must still offer the
		// later task P/B/T as a previous task.
		add(b, "CmdAddTasksSet", "path", "P", "name", "A");
		add(b, "CmdAddTasksSet", "path", "P/A", "name", "A1");
		add(b, "CmdAddTasksSet", "path", "P", "name", "B");
		add(b, "CmdAddPlanningTask", "path", "P/B", "name", "T", "duration", "1");
		assertTrue(b.get("projectForms.addPlanningTask.dox?path=P").contains("value=\"P/B/T\""));
	}

	@Test
	void aMovedNestedSetCanBeRemoved() throws Exception {
		ProRiskServer.Browser b = manager("mv", "DAY");
		fill(b);
		add(b, "CmdAddTasksSet", "path", "P", "name", "M");
		add(b, "CmdMoveTasksSet", "path", "P/S", "newPath", "P/M");
		// The removal runs under a 30 second preemptive timeout, so a removal that never returns
		// fails this test instead of hanging the run.
		String page = assertTimeoutPreemptively(Duration.ofSeconds(30), () -> add(b, "CmdRemoveTasksSet", "path", "P/M"));
		assertTrue(page.contains("Lot de tâches supprimé."), page);
		// T2, moved with S into M, must be gone from T3's page after the removal.
		assertFalse(view(relogin("mv"), "PlanningTask", "P/T3").contains("T2"));
	}
}
