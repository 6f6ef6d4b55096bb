/*
 * Builds project P once through the edition command URLs, then runs each calculation command and
 * checks the result page that each one adds to the project. Results are found by scanning the
 * project page for result links, which are listed in the order they were added, so the newest
 * result is the last link. All tests share the server, the logged-in browser and project P, so
 * they check contents or compare result lists before and after instead of counting results. One
 * test builds its own project Q.
 */
package web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import command.calculate.CmdCalculateScenWithStrategiesAndCriticalResourcesLoad;

/**
 * Calculations, results and exports (C1-C7, R1-R4, E6, P5) on one project made through the
 * command URLs: tasks A(5) and E(8), B(3) after A, C(2) after A and E, D(1) after B and C using the
 * critical resource CR; risk R1 (0.2, +2 days on C, strategy ST1 replacing C by C2), risk R2 (0.5,
 * +1 day on D, strategy ST2 removing C), a dependency R1 -> R2 (0.9). Duration 11 days, cost 2400.
 */
class CalculationTest {

	/**
	 * One account owns every project and result here.
	 */
	private static final String EMAIL = "calc@x.org";
	private static ProRiskServer server;
	private static ProRiskServer.Browser pm;

	@BeforeAll
	static void start() throws Exception {
		server = new ProRiskServer();
		pm = server.browser();
		pm.post("command.user.CmdNewAccount.do", "email", EMAIL, "pw", "pw", "name", "N", "forename", "F", "role", "ProjectManagerRole");
		// With daysInWeek 5, a duration written as 0/2/0 (two weeks) counts 10 days, which the Q
		// test relies on.
		pm.post("command.edition.CmdNewProject.do", "name", "P", "theoriticalStartDate", "05/01/2026", "signImpact", "0", "daysInMonth", "20", "daysInWeek", "5");
		pm.post("command.edition.CmdAddTasksSet.do", "path", "P", "name", "S");
		task("A", "5", "1000");
		task("E", "8", "800");
		task("B", "3", "300", "previousTasks", "P/S/A");
		task("C", "2", "200", "previousTasks", "P/S/A", "previousTasks", "P/S/E");
		// CR is offered at rate 1 over a period; D asks for it at rate 2.
		pm.post("command.edition.CmdAddCriticalResource.do", "path", "P", "name", "CR", "organisationAvailability", "[05/01/2026,30/01/2026]", "organisationRate", "1");
		task("D", "1", "100", "previousTasks", "P/S/B", "previousTasks", "P/S/C", "criticalResources", "CR", "taskRate", "2");
		pm.post("command.edition.CmdAddRisk.do", "path", "P", "name", "R1", "initialProbability", "0.2", "fixedImpactCost", "50");
		pm.post("command.edition.CmdAddImpact.do", "path", "P/R1", "name", "I1", "impactClass", "delay", "value", "2", "impactedTask", "P/S/C");
		pm.post("command.edition.CmdAddRisk.do", "path", "P", "name", "R2", "initialProbability", "0.5");
		pm.post("command.edition.CmdAddImpact.do", "path", "P/R2", "name", "I2", "impactClass", "delay", "value", "1", "impactedTask", "P/S/D");
		pm.post("command.edition.CmdAddTreatmentStrategy.do", "path", "P/R1", "name", "ST1", "type", "PREVENTIVE", "reducedProbability", "0.05");
		pm.post("command.edition.CmdAddTreatmentAction.do", "path", "P/R1/ST1", "name", "AC1", "actionTreatmentType", "REPLACE", "impactedTask", "P/S/C",
				"newPath", "P/S", "tName", "C2", "duration", "1", "cost", "100", "tType", "TREATMENT", "fixedActionCost", "30", "succTasks", "P/S/D");
		pm.post("command.edition.CmdAddTreatmentStrategy.do", "path", "P/R2", "name", "ST2", "type", "PREVENTIVE", "reducedProbability", "0.1");
		pm.post("command.edition.CmdAddTreatmentAction.do", "path", "P/R2/ST2", "name", "AC2", "actionTreatmentType", "REMOVE", "impactedTask", "P/S/C", "fixedActionCost", "20");
		// The dependency makes R2 occur with probability 0.9 when R1 occurs, which
		// scenariosWithDependencies checks.
		pm.post("command.edition.CmdAddDependency.do", "path", "P", "name", "DP", "dependencyType", "ENTRAINEMENT", "sourceRisks", "P/R1", "targetRisk", "P/R2", "targetProbability", "0.9");
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	/**
	 * Every task has the FIXEDRATE category and the INITIAL type. Extra name-value pairs are
	 * appended, and a repeated name such as previousTasks sends several values.
	 */
	private static void task(String name, String duration, String cost, String... more) throws Exception {
		List<String> form = new ArrayList<>(List.of("path", "P/S", "name", name, "duration", duration, "cost", cost, "category", "FIXEDRATE", "type", "INITIAL"));
		form.addAll(List.of(more));
		pm.post("command.edition.CmdAddPlanningTask.do", form.toArray(new String[0]));
	}

	/** Links (page and path) to the project's results, in the order of the list on the project page. */
	private static List<String> resultLinks() throws Exception {
		String page = pm.get("projectViews.viewProject.dox?path=P");
		// Matches the table and text result links whose path starts with P and an encoded slash,
		// up to the next quote or ampersand. For a link ending in path=P%2Fresult0, results()
		// yields result0, three characters past %2F.
		Matcher m = Pattern.compile("projectViews\\.view(Table|Text)Result\\.dox\\?path=P%2F[^\"&]+").matcher(page);
		List<String> links = new ArrayList<>();
		while (m.find()) links.add(m.group());
		return links;
	}

	/** Names of the project's results, in the order of the list on the project page. */
	private static List<String> results() throws Exception {
		List<String> names = new ArrayList<>();
		for (String link : resultLinks()) names.add(link.substring(link.indexOf("%2F") + 3));
		return names;
	}

	private static String lastResult() throws Exception {
		List<String> names = results();
		// Throws IndexOutOfBoundsException when the project has no result.
		return names.get(names.size() - 1);
	}

	/** Posts a calculation of the project page and returns the page of the result it added. */
	private static String calculate(String command, String... more) throws Exception {
		List<String> form = new ArrayList<>(List.of("path", "P"));
		form.addAll(List.of(more));
		pm.post("command.calculate." + command + ".do", form.toArray(new String[0]));
		List<String> links = resultLinks();
		// Opens the last link, which is the result the post just added.
		return pm.get(links.get(links.size() - 1));
	}

	/** A command that failed shows its CommandException, or the error page is asked for. */
	private static boolean failed(String page) {
		// Either text marks a failed command: the exception's name on the page or the error page's
		// name.
		return page.contains("CommandeException") || page.contains("afterCmdError.jsp");
	}

	@Test
	void projectPageHoldsTheCalculationForms() throws Exception {
		String page = pm.get("projectViews.viewProject.dox?path=P");
		for (String c : List.of("CmdCalculateInitialDuration", "CmdCalculateSlacks", "CmdCalculateScen", "CmdCalculateScenWithStrategies",
				"CmdCalculateScenWithDependencies", "CmdCalculateRequest", "CmdCalculateScenWithStrategiesAndCriticalResourcesLoad"))
			assertTrue(page.contains("action=\"command.calculate." + c + ".do\""), c);
		assertTrue(page.contains("action=\"command.edition.CmdExportScen.do\""), page);
		assertTrue(page.contains("action=\"command.edition.CmdNewProjectFromScenario.do\""), page);
	}

	@Test
	void initialDurationAndCost() throws Exception {
		String page = calculate("CmdCalculateInitialDuration");
		// A and E start together. C waits for E until day 8 and ends at 10, and D ends at 11,
		// while the five task costs sum to 1000+800+300+200+100.
		assertTrue(page.contains("11.0 jour(s)") && page.contains("Initial cost: 2400.0"), page);
	}

	@Test
	void slacksTakeTheSmallestGapToTheSuccessors() throws Exception {
		String page = calculate("CmdCalculateSlacks");
		// A ends at day 5; its successors B and C start at days 5 and 8: free slack 0, total slack 2.
		assertTrue(page.contains("<td>A ( )</td><td>to + 0.0</td><td>to + 2.0</td><td>0.0</td><td>2.0</td>"), page);
		// B ends at day 8 and D starts at day 10, so B has two days of slack.
		assertTrue(page.contains("<td>B ( A )</td><td>to + 5.0</td><td>to + 7.0</td><td>2.0</td><td>2.0</td>"), page);
		// C lies on the critical path through E, so both its slacks are zero.
		assertTrue(page.contains("<td>C ( A E )</td><td>to + 8.0</td><td>to + 8.0</td><td>0.0</td><td>0.0</td>"), page);
	}

	@Test
	void scenarios() throws Exception {
		String page = calculate("CmdCalculateScen");
		// R1 and R2 are independent: 0.8 times 0.5 gives 0.4 for no risk and 0.4 for R2 alone, and
		// 0.2 times 0.5 gives 0.1 for R1 alone and for both. R2 delays D by a day (12), R1 delays
		// C by two (13), and both together give 14.
		assertTrue(page.contains("<td>0.4</td><td></td><td>0/0/11.0</td><td>2400.0</td>"), page);
		assertTrue(page.contains("<td>0.4</td><td>R2 </td><td>0/0/12.0</td><td>2500.0</td>"), page);
		// R1's rows cost 250 more and R2's cost 100 more, and both together add the two.
		assertTrue(page.contains("<td>0.1</td><td>R1 </td><td>0/0/13.0</td><td>2650.0</td>"), page);
		assertTrue(page.contains("<td>0.1</td><td>R1 R2 </td><td>0/0/14.0</td><td>2750.0</td>"), page);
	}

	@Test
	void scenariosWithStrategiesHaveTheirCostAlsoForChosenRisks() throws Exception {
		String page = calculate("CmdCalculateScenWithStrategies");
		// ST2 lowers R2 to 0.1, so no risk occurs with 0.8 times 0.9. Removing C leaves D after B,
		// ending at day 9, and 2220 is 2400 less C's 200 plus AC2's 20.
		assertTrue(page.contains("<td>0.7200000000000001</td><td>(.,ST2) </td><td>0/0/9.0</td><td>2220.0</td>"), page);
		// ST1 lowers R1 to 0.05, giving 0.95 times 0.5; 2330 is 2400 less C's 200 plus C2's 100
		// and AC1's 30.
		assertTrue(page.contains("<td>0.475</td><td>(.,ST1) </td><td>0/0/9.0</td><td>2330.0</td>"), page);
		// Restricting to R1 gives rows only for R1, with or without its strategy.
		page = calculate("CmdCalculateScenWithStrategies", "risks", "R1");
		assertTrue(page.contains("<td>(R1,.) </td><td>0/0/13.0</td><td>2650.0</td>"), page);
		assertTrue(page.contains("<td>(R1,ST1) </td><td>0/0/9.0</td><td>2330.0</td>"), page);
	}

	@Test
	void scenariosWithDependencies() throws Exception {
		String page = calculate("CmdCalculateScenWithDependencies");
		// With the dependency, both risks occur with 0.2 times 0.9, and R1 alone with 0.2 times
		// 0.1; floating-point rounding shows in the printed values.
		assertTrue(page.contains("<td>0.18000000000000002</td><td>(R1,.) (R2,.) </td><td>0/0/14.0</td><td>2750.0</td>"), page);
		assertTrue(page.contains("<td>0.019999999999999997</td><td>(R1,.) </td><td>0/0/13.0</td><td>2650.0</td>"), page);
	}

	@Test
	void requestKeepsTheOtherResults() throws Exception {
		calculate("CmdCalculateScenWithStrategies");
		List<String> before = results();
		// Keeps scenarios of duration 12 or more from the preceding result, here the strategies
		// result computed just before.
		String page = calculate("CmdCalculateRequest", "criterion", "duration", "operator", "gt", "gtValue", "12");
		assertTrue(page.contains("duration &gt;= 12."), page);
		assertTrue(page.contains("<td>0.4</td><td>(R2,.) </td><td>0/0/12.0</td>"), page);
		assertTrue(page.contains("<td>0.1</td><td>(R1,.) </td><td>0/0/13.0</td>"), page);
		assertTrue(page.contains("<td>0.1</td><td>(R1,.) (R2,.) </td><td>0/0/14.0</td>"), page);
		assertFalse(page.contains("0/0/11.0") || page.contains("0/0/10.0") || page.contains("0/0/9.0"), page);
		List<String> after = results();
		// The request adds one result and removes none.
		assertEquals(before.size() + 1, after.size(), after.toString());
		assertTrue(after.containsAll(before), after.toString());
	}

	@Test
	void requestForNoScenario() throws Exception {
		calculate("CmdCalculateScen");
		for (String operator : List.of("min", "max")) {
			// An nbMin and nbMax of 0 select no scenario, and the command still reports a selected
			// list.
			String page = pm.post("command.calculate.CmdCalculateRequest.do", "path", "P", "criterion", "duration",
					"operator", operator, "nbMin", "0", "nbMax", "0");
			assertTrue(page.contains("Scenarios list selected."), page);
		}
	}

	@Test
	void criticalResourcesLoadRanksAndChartsWithIllogicalScenarios() throws Exception {
		// ST1 replaces C and ST2 removes it: the scenarios holding both are illogical.
		String page = calculate("CmdCalculateScenWithStrategiesAndCriticalResourcesLoad");
		// Rank 0 is the scenario with no strategy.
		assertTrue(page.contains("<td>0</td><td>   vide   </td>"), page);
		assertTrue(page.contains("<td>1</td><td>ST1, </td>") && page.contains("<td>2</td><td>ST2, </td>"), page);
		// D, the task using CR, gets a chart link in the load table.
		assertTrue(page.contains("<td>Tache D</td><td>url</td><td><a href=\"http://chart.apis.google.com/chart?"), page);
	}

	@Test
	void resultSavedUnderANewNameThenUnderItsOwnAndKeptAfterANewLogin() throws Exception {
		calculate("CmdCalculateScen");
		String name = lastResult();
		String form = pm.get("projectForms.saveResult.dox?path=P/" + name);
		assertTrue(form.contains("action=\"command.edition.CmdSaveResult.do\""), form);
		// Saves under the new name kept with a comment; the page then marks it as saved.
		pm.post("command.edition.CmdSaveResult.do", "formName", "/projectForms/saveResult.jsp", "path", "P/" + name, "name", "kept", "userComment", "four scenarios");
		String page = pm.get("projectViews.viewTableResult.dox?path=P/kept");
		assertTrue(page.contains("four scenarios") && page.contains(", saved"), page);
		// Saving kept again under its own name with an empty comment must not fail.
		String again = pm.post("command.edition.CmdSaveResult.do", "formName", "/projectForms/saveResult.jsp", "path", "P/kept", "name", "kept", "userComment", "");
		assertFalse(failed(again), again);
		// A second browser logs in anew, so the saved result is read back after a new login rather
		// than from the first session.
		ProRiskServer.Browser other = server.browser();
		other.post("command.user.CmdLogin.do", "email", EMAIL, "pw", "pw");
		page = other.get("projectViews.viewTableResult.dox?path=P/kept");
		assertTrue(page.contains("four scenarios") && page.contains("<td>R1 R2</td><td>0/0/14.0</td><td>2750.0</td>"), page);
	}

	@Test
	void resultSavedUnderItsOwnNameKeepsItsComment() throws Exception {
		calculate("CmdCalculateScen");
		String name = lastResult();
		// Saved under its own name, the result must keep its comment after a new login.
		pm.post("command.edition.CmdSaveResult.do", "path", "P/" + name, "name", name, "userComment", "as computed");
		ProRiskServer.Browser other = server.browser();
		other.post("command.user.CmdLogin.do", "email", EMAIL, "pw", "pw");
		String page = other.get("projectViews.viewTableResult.dox?path=P/" + name);
		assertTrue(page.contains("as computed") && page.contains(", saved"), page);
	}

	@Test
	void aRemovedTaskLeavesItsSuccessorsAfterItsPredecessors() throws Exception {
		// Q: S/T1 (5 days), S/T2 (2 weeks) after T1, T3 (3 days, walked first) after T2; R1's strategy S1 removes T2.
		pm.post("command.edition.CmdNewProject.do", "name", "Q", "theoriticalStartDate", "05/01/2026", "signImpact", "0", "daysInMonth", "20", "daysInWeek", "5");
		pm.post("command.edition.CmdAddTasksSet.do", "path", "Q", "name", "S");
		pm.post("command.edition.CmdAddPlanningTask.do", "path", "Q/S", "name", "T1", "duration", "5");
		pm.post("command.edition.CmdAddPlanningTask.do", "path", "Q/S", "name", "T2", "duration", "0/2/0", "previousTasks", "Q/S/T1");
		pm.post("command.edition.CmdAddPlanningTask.do", "path", "Q", "name", "T3", "duration", "3", "previousTasks", "Q/S/T2");
		pm.post("command.edition.CmdAddRisk.do", "path", "Q", "name", "R1", "initialProbability", "0.3");
		pm.post("command.edition.CmdAddTreatmentStrategy.do", "path", "Q/R1", "name", "S1", "type", "PREVENTIVE", "reducedProbability", "0.1");
		pm.post("command.edition.CmdAddTreatmentAction.do", "path", "Q/R1/S1", "name", "A1", "actionTreatmentType", "REMOVE", "impactedTask", "Q/S/T2");
		// Three calculations on the new project Q make its results result0, result1 and result2.
		pm.post("command.calculate.CmdCalculateScenWithStrategies.do", "path", "Q");
		pm.post("command.calculate.CmdCalculateScenWithStrategies.do", "path", "Q", "risks", "R1");
		pm.post("command.calculate.CmdCalculateScenWithDependencies.do", "path", "Q");
		for (String result : List.of("result0", "result1", "result2")) {
			String page = pm.get("projectViews.viewTableResult.dox?path=Q/" + result);
			// Removing T2 leaves T1 and T3, 5 plus 3 days; without the strategy, T1, T2 and T3
			// take 5 plus 10 plus 3.
			assertTrue(page.contains("<td>(R1,S1) </td><td>0/0/8.0</td>") && page.contains("<td>(R1,.) </td><td>0/0/18.0</td>"), page);
		}
	}

	@Test
	void resultExportedToAFile() throws Exception {
		calculate("CmdCalculateScen");
		String name = lastResult();
		String page = pm.post("command.edition.CmdExportResult.do", "path", "P/" + name);
		// The exported file is named email.project.result.txt under data/users.
		assertTrue(page.contains(EMAIL + ".P." + name + ".txt"), page);
		Path file = server.applicationPath.resolve("data/users/" + EMAIL + ".P." + name + ".txt");
		// The line for the fourth scenario, index 3, holds both risks with probability 0.1 and 14
		// days.
		assertTrue(Files.readString(file).contains("3; 0.1; R1 R2 ; 0/0/14.0; 2750.0;"), Files.readString(file));
	}

	@Test
	void resultRemoved() throws Exception {
		calculate("CmdCalculateScen");
		String name = lastResult();
		pm.post("command.edition.CmdRemoveResult.do", "path", "P/" + name);
		// The removed name is no longer among the project's result links.
		assertFalse(results().contains(name), results().toString());
	}

	@Test
	void scenariosExportedToAFile() throws Exception {
		calculate("CmdCalculateScenWithStrategies");
		String page = pm.post("command.edition.CmdExportScen.do", "path", "P", "name", "scen");
		assertTrue(page.contains(EMAIL + ".P.scen.txt"), page);
		String text = Files.readString(server.applicationPath.resolve("data/users/" + EMAIL + ".P.scen.txt"));
		// Each exported scenario lists its risks and then its strategies, with an underscore for a
		// missing one.
		assertTrue(text.contains("(R1, R2, ); (_, _, ); 0.1; 14.0;") && text.contains("(_, ); (ST2, ); 0.7200000000000001; 9.0;"), text);
	}

	@Test
	void newProjectFromAScenario() throws Exception {
		pm.post("command.edition.CmdNewProjectFromScenario.do", "path", "P", "name", "P", "newName", "P2", "risks", "R1", "treatmentStrategies", "ST1");
		String page = pm.get("projectViews.viewProject.dox?path=P2");
		// The new project P2 keeps R1 among its risks.
		assertTrue(page.contains("<h1>P2</h1>") && page.contains("<option value=\"R1\">R1</option>"), page);
	}

	@Test
	void chartProgramPrintsAnAddress() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The program prints to System.out, which is captured and then put back in finally, even
		// if main throws.
		System.setOut(new PrintStream(printed));
		try {
			CmdCalculateScenWithStrategiesAndCriticalResourcesLoad.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("http://chart.apis.google.com/chart?cht=s"), printed.toString());
	}
}
