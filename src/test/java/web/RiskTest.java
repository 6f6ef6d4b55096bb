/*
 * Drives a running ProRiskServer over HTTP to check the risk, impact, treatment strategy,
 * treatment action and dependency commands. The server is created once for the class. manager
 * creates an account, signs in through login and builds project P; withRisks adds R1 and R2 with
 * one delay impact each. Commands go through run and pages through view, and failed decides from a
 * page's text whether a command was refused. Many tests log in again to check what was stored, and
 * the later tests check that refused commands leave earlier data unchanged.
 */
package web;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Risks, impacts, treatment strategies and actions, dependencies (jobs E18 to E32), through the
 * forms and pages as a project manager uses them. Each test has its own user and project P: tasks
 * set S holding T1, T2, T3, and T4 under P.
 */
class RiskTest {

	/**
	 * Created in start and closed in stop; each test uses its own user name so that the tests'
	 * accounts and projects stay apart.
	 */
	private static ProRiskServer server;

	@BeforeAll
	static void start() throws Exception {
		server = new ProRiskServer();
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	private static ProRiskServer.Browser login(String user) throws Exception {
		ProRiskServer.Browser b = server.browser();
		// Only signs in, so the account must already exist, as manager makes it. Every account
		// here uses the password pw.
		b.post("command.user.CmdLogin.do", "email", user + "@x.org", "pw", "pw");
		return b;
	}

	/** A new project manager with project P and its tasks. */
	private static ProRiskServer.Browser manager(String user) throws Exception {
		// The account is created through a throwaway browser, and the browser handed back is
		// signed in on its own through login.
		server.browser().post("command.user.CmdNewAccount.do", "email", user + "@x.org", "pw", "pw", "name", "N",
				"forename", "F", "role", "ProjectManagerRole");
		ProRiskServer.Browser b = login(user);
		// signImpact is 1 for every project in this class.
		run(b, "CmdNewProject", "name", "P", "theoriticalStartDate", "01/02/2027", "signImpact", "1",
				"daysInMonth", "20", "daysInWeek", "5", "timeUnit", "DAY");
		run(b, "CmdAddTasksSet", "path", "P", "name", "S");
		// T1, T2 and T3 each last 5 inside S, and T4 lasts 3 directly under P. Tests depend on
		// these paths, for example P/S/T3 as the task a REMOVE action takes out.
		for (String t : new String[] { "T1", "T2", "T3" })
			run(b, "CmdAddPlanningTask", "path", "P/S", "name", t, "duration", "5");
		run(b, "CmdAddPlanningTask", "path", "P", "name", "T4", "duration", "3");
		return b;
	}

	/** Adds risks R1 (0.3, impact I1 on P/S/T1) and R2 (0.5, impact I2 on P/S/T2). */
	private static ProRiskServer.Browser withRisks(String user) throws Exception {
		ProRiskServer.Browser b = manager(user);
		run(b, "CmdAddRisk", "path", "P", "name", "R1", "initialProbability", "0.3");
		run(b, "CmdAddRisk", "path", "P", "name", "R2", "initialProbability", "0.5");
		// Impacts are added under their risk's path; the delay value 4 shows as 0/0/4.0 on the
		// edit form.
		run(b, "CmdAddImpact", "path", "P/R1", "impactClass", "delay", "name", "I1", "value", "4", "impactedTask", "P/S/T1");
		run(b, "CmdAddImpact", "path", "P/R2", "impactClass", "delay", "name", "I2", "value", "2", "impactedTask", "P/S/T2");
		return b;
	}

	private static String run(ProRiskServer.Browser b, String command, String... data) throws Exception {
		// Posts to command.edition.<command>.do with alternating field names and values and
		// returns the resulting page.
		return b.post("command.edition." + command + ".do", data);
	}

	private static String view(ProRiskServer.Browser b, String type, String path) throws Exception {
		return b.get("projectViews.view" + type + ".dox?path=" + path);
	}

	/** The page a command leads to tells its failure: the error view, or its message. */
	private static boolean failed(String page) {
		// A page counts as failed if it is the error view, names any exception, or holds the word
		// non set off by spaces. A success page must therefore contain none of these.
		return page.contains("afterCmdError") || page.contains("Exception") || page.contains(" non ");
	}

	@Test
	void addRisk() throws Exception {
		ProRiskServer.Browser b = manager("e18");
		String form = b.get("projectForms.addRisk.dox?path=P");
		// The form must post to CmdAddRisk and offer the tasks, such as P/S/T1, as choices.
		assertTrue(form.contains("action=\"command.edition.CmdAddRisk.do\"") && form.contains("value=\"P/S/T1\""), form);
		// occurrencePeriod and unsuccessfulEnding are read back on the risk's page after a fresh
		// login.
		run(b, "CmdAddRisk", "formName", "/projectForms/addRisk.jsp", "path", "P", "name", "R", "initialProbability", "0.3",
				"unsuccessfulEnding", "noGo", "occurrencePeriod", "P/S/T1");
		// The project page lists each risk with its probability in brackets.
		assertTrue(view(b, "Project", "P").contains(">R</a> (0.3)"));
		String page = view(login("e18"), "Risk", "P/R");
		assertTrue(page.contains("Probability: 0.3") && page.contains("noGo") && page.contains("P/S/T1 "), page);
	}

	@Test
	void editRisk() throws Exception {
		ProRiskServer.Browser b = withRisks("e19");
		// The edit form is filled with the current probability 0.3.
		assertTrue(b.get("projectForms.editRisk.dox?path=P/R1").contains("value=\"0.3\""));
		// Renaming R1 to R1b must keep its impact I1 under the new path.
		run(b, "CmdEditRisk", "path", "P/R1", "name", "R1b", "description", "d", "initialProbability", "0.4");
		String page = view(b, "Risk", "P/R1b");
		assertTrue(page.contains("Description: d") && page.contains("Probability: 0.4") && page.contains(">I1</a>"), page);
	}

	@Test
	void removeRisk() throws Exception {
		ProRiskServer.Browser b = withRisks("e20");
		run(b, "CmdRemoveRisk", "path", "P/R1");
		// Only R1 goes; R2 must still be listed.
		String page = view(login("e20"), "Project", "P");
		assertFalse(page.contains(">R1</a>"), page);
		assertTrue(page.contains(">R2</a>"), page);
	}

	@Test
	void addImpact() throws Exception {
		ProRiskServer.Browser b = withRisks("e21");
		// The impact form offers delay as an impact class.
		assertTrue(b.get("projectForms.addImpact.dox?path=P/R1").contains("name=\"impactClass\" value=\"delay\""));
		// A value given in the three-part form, -0/1/2, is read back as -0/1/2.0.
		run(b, "CmdAddImpact", "path", "P/R1", "impactClass", "delay", "name", "I3", "value", "-0/1/2", "impactedTask", "P/T4");
		// The dependency is needed so that M can be added as the dependency's own impact.
		run(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "IMPACT_ONLY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.5");
		run(b, "CmdAddImpact", "path", "P/D", "impactClass", "delay", "name", "M", "value", "3", "impactedTask", "P/S/T3");
		// no element keeps a cost impact: it is refused, not reported as added
		assertTrue(failed(run(b, "CmdAddImpact", "path", "P/R1", "impactClass", "cost", "name", "C", "value", "40", "impactedTask", "P/T4")));
		// an impact is saved by name: a dependency's own impact and its target's impacts are named apart
		assertTrue(failed(run(b, "CmdAddImpact", "path", "P/D", "impactClass", "delay", "name", "I2", "value", "7", "impactedTask", "P/T4")));
		// R2, the dependency's target, may not take the name M held by the dependency's own
		// impact.
		assertTrue(failed(run(b, "CmdAddImpact", "path", "P/R2", "impactClass", "delay", "name", "M", "value", "1", "impactedTask", "P/T4")));
		ProRiskServer.Browser again = login("e21");
		// The refused adds must not have disturbed I3 or M, seen after a fresh login.
		assertTrue(view(again, "Risk", "P/R1").contains(">I3</a> (-0/1/2.0, P/T4)"));
		assertTrue(view(again, "Dependency", "P/D").contains(">M</a> (0/0/3.0, P/S/T3)"));
	}

	@Test
	void editImpact() throws Exception {
		ProRiskServer.Browser b = withRisks("e22");
		assertTrue(b.get("projectForms.editImpact.dox?path=P/R1/I1").contains("value=\"0/0/4.0\""));
		run(b, "CmdEditImpact", "path", "P/R1/I1", "name", "I1b", "description", "late", "value", "6", "impactedTask", "P/S/T3");
		String page = view(b, "DelayImpact", "P/R1/I1b");
		// The rename, description, value 6 and new task T3 must all appear on the impact's page
		// under I1b.
		assertTrue(page.contains("Description: late") && page.contains(": 0/0/6.0") && page.contains(": P/S/T3"), page);
		// an impact is saved by name: a rename may not give an impact of its own the name of a related one
		run(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "IMPACT_ONLY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.5");
		run(b, "CmdAddImpact", "path", "P/D", "impactClass", "delay", "name", "M", "value", "3", "impactedTask", "P/S/T3");
		// A strategy on R1 with its own impact RI adds a third kind of related impact.
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "PREVENTIVE", "reducedProbability", "0.1");
		run(b, "CmdAddImpact", "path", "P/R1/ST", "impactClass", "delay", "name", "RI", "value", "1", "impactedTask", "P/S/T1");
		// Each rename takes a name held by a related impact: M to I2 and I2 to M between
		// dependency and target, I1b to RI and RI to I1b between risk and strategy. All four must
		// be refused.
		assertTrue(failed(run(b, "CmdEditImpact", "path", "P/D/M", "name", "I2")));
		assertTrue(failed(run(b, "CmdEditImpact", "path", "P/R2/I2", "name", "M")));
		assertTrue(failed(run(b, "CmdEditImpact", "path", "P/R1/I1b", "name", "RI")));
		assertTrue(failed(run(b, "CmdEditImpact", "path", "P/R1/ST/RI", "name", "I1b")));
	}

	@Test
	void removeImpact() throws Exception {
		ProRiskServer.Browser b = withRisks("e23");
		run(b, "CmdRemoveImpact", "path", "P/R1/I1");
		// The risk page must no longer link I1.
		assertFalse(view(b, "Risk", "P/R1").contains(">I1</a>"));
	}

	@Test
	void addTreatmentStrategy() throws Exception {
		ProRiskServer.Browser b = withRisks("e24");
		// The strategy form offers the risk's impacts by name.
		assertTrue(b.get("projectForms.addTreatmentStrategy.dox?path=P/R1").contains("value=\"I1\""));
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "PREVENTIVE", "reducedProbability", "0.1");
		run(b, "CmdAddImpact", "path", "P/R1/ST", "impactClass", "delay", "name", "RI", "value", "2", "impactedTask", "P/S/T1");
		run(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "FLEXIBILITY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.6");
		// A dependency can hold a strategy too, here CORRECTIVE with no reduced probability.
		run(b, "CmdAddTreatmentStrategy", "path", "P/D", "name", "DS", "type", "CORRECTIVE");
		ProRiskServer.Browser again = login("e24");
		String page = view(again, "TreatmentStrategy", "P/R1/ST");
		assertTrue(page.contains("Type: PREVENTIVE") && page.contains("Reduced probability: 0.1") && page.contains(">RI</a>"), page);
		// The dependency page lists its strategy with its type in brackets.
		assertTrue(view(again, "Dependency", "P/D").contains(">DS</a> (CORRECTIVE)"));
	}

	@Test
	void editTreatmentStrategy() throws Exception {
		ProRiskServer.Browser b = withRisks("e25");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		// reducedProbability is posted blank, and the page then shows 0.3, the probability of R1,
		// together with I1 as a reduced impact.
		run(b, "CmdEditTreatmentStrategy", "path", "P/R1/ST", "name", "ST2", "description", "d", "type", "PREVENTIVE",
				"reducedProbability", "", "reducedImpacts", "I1");
		String page = view(b, "TreatmentStrategy", "P/R1/ST2");
		assertTrue(page.contains("Type: PREVENTIVE") && page.contains("Reduced probability: 0.3") && page.contains(">I1</a>"), page);
	}

	@Test
	void removeTreatmentStrategy() throws Exception {
		ProRiskServer.Browser b = withRisks("e26");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		// An ADD action creates task TA directly under P.
		run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "actionTreatmentType", "ADD", "newPath", "P",
				"tName", "TA", "duration", "2", "tType", "TREATMENT");
		// Removing the strategy takes its action's added task with it, so the risk form no longer
		// offers P/TA.
		run(b, "CmdRemoveTreatmentStrategy", "path", "P/R1/ST");
		assertFalse(view(b, "Risk", "P/R1").contains(">ST</a>"));
		assertFalse(b.get("projectForms.addRisk.dox?path=P").contains("P/TA"));
	}

	@Test
	void addTreatmentAction() throws Exception {
		ProRiskServer.Browser b = withRisks("e27");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "PREVENTIVE", "reducedProbability", "0.1");
		// The action form offers tasks sets, such as P/S, as places for a new task.
		assertTrue(b.get("projectForms.addTreatmentAction.dox?path=P/R1/ST").contains("<option value=\"P/S\">"));
		// The ADD action has fixed cost 50 and a new task TA in P/S costing 10, after T1.
		run(b, "CmdAddTreatmentAction", "formName", "/projectForms/addTreatmentAction.jsp", "path", "P/R1/ST", "name", "A",
				"actionTreatmentType", "ADD", "fixedActionCost", "50", "impactedTask", "", "newPath", "P/S", "tName", "TA",
				"duration", "2", "cost", "10", "previousTasks", "P/S/T1", "tType", "TREATMENT");
		// The REMOVE action takes out T3 at a fixed cost of 5.
		run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "B", "actionTreatmentType", "REMOVE", "fixedActionCost", "5",
				"impactedTask", "P/S/T3", "tType", "TREATMENT");
		ProRiskServer.Browser again = login("e27");
		// The strategy cost 65.0 matches 50 + 10 + 5: both fixed costs plus the cost of the added
		// task.
		assertTrue(view(again, "TreatmentStrategy", "P/R1/ST").contains("Cost: 65.0"));
		String add = view(again, "TreatmentAction", "P/R1/ST/A");
		assertTrue(add.contains("Type: ADD") && add.contains("Added task: P/S/TA"), add);
		assertTrue(view(again, "TreatmentAction", "P/R1/ST/B").contains("Removed task: P/S/T3"));
	}

	@Test
	void editTreatmentAction() throws Exception {
		ProRiskServer.Browser b = withRisks("e28");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "actionTreatmentType", "REMOVE", "impactedTask", "P/S/T3");
		// The action turns from REMOVE into REPLACE: it keeps T3 as removed task and adds task TR
		// under P, with fixed cost 7.
		run(b, "CmdEditTreatmentAction", "path", "P/R1/ST/A", "name", "A2", "description", "r", "actionTreatmentType", "REPLACE",
				"fixedActionCost", "7", "impactedTask", "P/S/T3", "newPath", "P", "tName", "TR", "duration", "1", "tType", "TREATMENT");
		String page = view(b, "TreatmentAction", "P/R1/ST/A2");
		assertTrue(page.contains("Type: REPLACE") && page.contains("Added task: P/TR") && page.contains("Removed task: P/S/T3")
				&& page.contains("Fixed cost: 7.0"), page);
	}

	@Test
	void removeTreatmentAction() throws Exception {
		ProRiskServer.Browser b = withRisks("e29");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "actionTreatmentType", "REMOVE", "impactedTask", "P/S/T3");
		run(b, "CmdRemoveTreatmentAction", "path", "P/R1/ST/A");
		// The strategy page must no longer link A.
		assertFalse(view(b, "TreatmentStrategy", "P/R1/ST").contains(">A</a>"));
	}

	@Test
	void addDependency() throws Exception {
		ProRiskServer.Browser b = withRisks("e30");
		// The form offers R2 as a risk to choose.
		assertTrue(b.get("projectForms.addDependency.dox?path=P").contains("value=\"P/R2\""));
		// targetProbability is blank for this IMPLICATION dependency; the page then shows 1.0.
		run(b, "CmdAddDependency", "formName", "/projectForms/addDependency.jsp", "path", "P", "name", "D", "dependencyType",
				"IMPLICATION", "sourceRisks", "P/R1", "targetRisk", "P/R2", "targetProbability", "");
		String page = view(login("e30"), "Dependency", "P/D");
		assertTrue(page.contains("Type: IMPLICATION") && page.contains("Target probability: 1.0") && page.contains(">R1</a> ")
				&& page.contains("Target risk: <a"), page);
	}

	@Test
	void editDependency() throws Exception {
		ProRiskServer.Browser b = withRisks("e31");
		run(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "FLEXIBILITY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.6");
		// For the FLEXIBILITY dependency the edit form offers I2, an impact of the target R2, as a
		// modified impact.
		assertTrue(b.get("projectForms.editDependency.dox?path=P/D").contains("name=\"modifiedImpacts\" value=\"I2\""));
		// The edit renames D to D2, changes its type to ENTRAINEMENT and its probability to 0.7.
		run(b, "CmdEditDependency", "path", "P/D", "name", "D2", "description", "d", "dependencyType", "ENTRAINEMENT",
				"sourceRisks", "P/R1", "targetRisk", "P/R2", "targetProbability", "0.7");
		String page = view(b, "Dependency", "P/D2");
		assertTrue(page.contains("Type: ENTRAINEMENT") && page.contains("Target probability: 0.7"), page);
	}

	@Test
	void removeDependency() throws Exception {
		ProRiskServer.Browser b = withRisks("e32");
		// An EXCLUSION dependency is added without any targetProbability.
		run(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "EXCLUSION", "sourceRisks", "P/R1", "targetRisk", "P/R2");
		run(b, "CmdRemoveDependency", "path", "P/D");
		assertFalse(view(b, "Project", "P").contains(">D</a>"));
	}

	// Faults mended

	@Test
	void editingADependencyKeepsTheDroppedSourceRiskAndSetsTheModifiedImpacts() throws Exception {
		ProRiskServer.Browser b = withRisks("f1");
		run(b, "CmdAddRisk", "path", "P", "name", "R3", "initialProbability", "0.2");
		// D starts with two source risks, R1 and R3.
		run(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "FLEXIBILITY", "sourceRisks", "P/R1",
				"sourceRisks", "P/R3", "targetRisk", "P/R2", "targetProbability", "0.6");
		// The edit lists only R1 and adds I2 as modified impact. R3 leaves D but must stay a risk
		// of the project.
		run(b, "CmdEditDependency", "path", "P/D", "name", "D", "dependencyType", "FLEXIBILITY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.6", "modifiedImpacts", "I2");
		assertTrue(view(b, "Project", "P").contains(">R3</a>"));
		String page = view(b, "Dependency", "P/D");
		assertFalse(page.contains(">R3</a>"), page);
		assertTrue(page.contains(">I2</a>"), page);
	}

	@Test
	void aDependencyStrategyTakesAReducedImpact() throws Exception {
		ProRiskServer.Browser b = withRisks("f2");
		run(b, "CmdAddDependency", "path", "P", "name", "D", "dependencyType", "FLEXIBILITY", "sourceRisks", "P/R1",
				"targetRisk", "P/R2", "targetProbability", "0.6");
		run(b, "CmdAddTreatmentStrategy", "path", "P/D", "name", "DS", "type", "CORRECTIVE");
		// An impact under a dependency's strategy must be accepted and stored.
		assertFalse(failed(run(b, "CmdAddImpact", "path", "P/D/DS", "impactClass", "delay", "name", "RI", "value", "1",
				"impactedTask", "P/S/T2")));
		assertTrue(view(login("f2"), "TreatmentStrategy", "P/D/DS").contains(">RI</a>"));
	}

	@Test
	void aTaskThatARiskElementNamesIsNotRemoved() throws Exception {
		ProRiskServer.Browser b = withRisks("f3");
		// R3's occurrence period is T4, so T4 becomes a task that a risk names.
		run(b, "CmdAddRisk", "path", "P", "name", "R3", "initialProbability", "0.2", "occurrencePeriod", "P/T4");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		// Action A adds task TA under P, and the impact I3 then names TA as well.
		run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "actionTreatmentType", "ADD", "newPath", "P",
				"tName", "TA", "duration", "2", "tType", "TREATMENT");
		run(b, "CmdAddImpact", "path", "P/R2", "impactClass", "delay", "name", "I3", "value", "1", "impactedTask", "P/TA");
		// Each removal is refused with a message naming what holds the task: the action that added
		// it, an impact, or a risk's occurrence period.
		assertTrue(run(b, "CmdRemovePlanningTask", "path", "P/TA").contains("liée à l'action de traitement A."));
		assertTrue(run(b, "CmdRemovePlanningTask", "path", "P/S/T1").contains("liée à l'impact I1."));
		assertTrue(run(b, "CmdRemovePlanningTask", "path", "P/T4").contains("liée au risque R3."));
		// the added task that the action lets go of is still named by I3: the action stays as it is
		String edit = run(b, "CmdEditTreatmentAction", "formName", "/projectForms/editTreatmentAction.jsp", "path", "P/R1/ST/A",
				"name", "A", "actionTreatmentType", "REMOVE", "impactedTask", "P/S/T3");
		// The refusal must be an ordinary reported error, not a NullPointerException page.
		assertFalse(edit.contains("NullPointerException"), edit);
		assertTrue(failed(edit), edit);
		// Removing the action is refused as well.
		assertTrue(failed(run(b, "CmdRemoveTreatmentAction", "path", "P/R1/ST/A")));
		// A valid edit after the refusals; the fresh login then shows the stored state.
		run(b, "CmdEditRisk", "path", "P/R3", "name", "R3", "initialProbability", "0.2", "occurrencePeriod", "P/T4");
		ProRiskServer.Browser again = login("f3");
		String action = view(again, "TreatmentAction", "P/R1/ST/A");
		// A stays an ADD action for P/TA, and T1 and T4 still exist.
		assertTrue(action.contains("Type: ADD") && action.contains("Added task: P/TA"), action);
		assertTrue(view(again, "PlanningTask", "P/S/T1").contains("T1"));
		assertTrue(view(again, "PlanningTask", "P/T4").contains("T4"));
	}

	@Test
	void aTasksSetWithATaskThatARiskElementNamesIsNotRemoved() throws Exception {
		ProRiskServer.Browser b = withRisks("f7");
		// With I1 removed, T1 is free, but T2 is still named by I2, so removing S is refused over
		// T2.
		run(b, "CmdRemoveImpact", "path", "P/R1/I1");
		String page = run(b, "CmdRemoveTasksSet", "path", "P/S");
		assertTrue(page.contains("la tâche P/S/T2 est liée à l'impact I2."), page);
		// A valid edit after the refusal, before checking through a fresh login that T1, T2 and T3
		// all remain in S.
		run(b, "CmdEditRisk", "path", "P/R1", "name", "R1", "initialProbability", "0.3");
		String set = view(login("f7"), "TasksSet", "P/S");
		assertTrue(set.contains(">T1</a>") && set.contains(">T2</a>") && set.contains(">T3</a>"), set);
	}

	@Test
	void anActionEditWithAWrongRemovedTaskCreatesNothing() throws Exception {
		ProRiskServer.Browser b = withRisks("f8");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "actionTreatmentType", "REMOVE", "impactedTask", "P/S/T3");
		// The REPLACE edit names a removed task P/S/NONE that does not exist, so it must fail
		// without creating TR.
		assertTrue(failed(run(b, "CmdEditTreatmentAction", "path", "P/R1/ST/A", "name", "A",
				"actionTreatmentType", "REPLACE", "impactedTask", "P/S/NONE", "newPath", "P", "tName", "TR", "duration", "1",
				"tType", "TREATMENT")));
		run(b, "CmdEditRisk", "path", "P/R1", "name", "R1", "initialProbability", "0.3");
		ProRiskServer.Browser again = login("f8");
		String action = view(again, "TreatmentAction", "P/R1/ST/A");
		// A must still be the REMOVE action on P/S/T3, and no TR may appear in the project.
		assertTrue(action.contains("Type: REMOVE") && action.contains("Removed task: P/S/T3") && !action.contains("P/TR"), action);
		assertFalse(view(again, "Project", "P").contains(">TR<"));
	}

	@Test
	void aRefusedActionLeavesTheTasksAsTheyWere() throws Exception {
		ProRiskServer.Browser b = withRisks("fa");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "PREVENTIVE", "reducedProbability", "0.1");
		run(b, "CmdAddImpact", "path", "P/R1/ST", "impactClass", "delay", "name", "RI", "value", "2", "impactedTask", "P/S/T1");
		run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "B", "actionTreatmentType", "REMOVE", "impactedTask", "P/S/T3");
		// an action named as the reduced impact, then a new task named as a task of the set, when added and when edited
		assertTrue(failed(run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "RI", "actionTreatmentType", "ADD",
				"newPath", "P/S", "tName", "TA", "duration", "2", "tType", "TREATMENT")));
		assertTrue(failed(run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "actionTreatmentType", "ADD",
				"newPath", "P/S", "tName", "T2", "duration", "7", "tType", "TREATMENT")));
		assertTrue(failed(run(b, "CmdEditTreatmentAction", "path", "P/R1/ST/B", "name", "B", "actionTreatmentType", "ADD",
				"newPath", "P/S", "tName", "T1", "duration", "7", "tType", "TREATMENT")));
		// a new task's name holds only the characters that the project file reads back
		assertTrue(failed(run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "actionTreatmentType", "ADD",
				"newPath", "P/S", "tName", "Extra review", "duration", "2", "tType", "TREATMENT")));
		assertTrue(failed(run(b, "CmdEditTreatmentAction", "path", "P/R1/ST/B", "name", "B", "actionTreatmentType", "ADD",
				"newPath", "P/S", "tName", "Extra review", "duration", "2", "tType", "TREATMENT")));
		ProRiskServer.Browser again = login("fa");
		String set = view(again, "TasksSet", "P/S");
		// T2 keeps its duration 5 rather than the 7 of the refused actions, TA was never added,
		// and B stays a REMOVE action.
		assertTrue(set.contains(">T2</a>") && !set.contains(">TA</a>"), set);
		assertTrue(view(again, "PlanningTask", "P/S/T2").contains("0/0/5.0"));
		String action = view(again, "TreatmentAction", "P/R1/ST/B");
		assertTrue(action.contains("Type: REMOVE") && action.contains("Removed task: P/S/T3"), action);
	}

	@Test
	void editingAnActionUnderItsOwnNameKeepsTheChanges() throws Exception {
		ProRiskServer.Browser b = withRisks("f4");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "description", "old", "actionTreatmentType", "REMOVE",
				"impactedTask", "P/S/T3");
		// The edit keeps the action's own name A; its new description and fixed cost 9 must be
		// kept.
		run(b, "CmdEditTreatmentAction", "path", "P/R1/ST/A", "name", "A", "description", "new", "actionTreatmentType", "REMOVE",
				"impactedTask", "P/S/T3", "fixedActionCost", "9");
		String page = view(b, "TreatmentAction", "P/R1/ST/A");
		assertTrue(page.contains("Description: new") && page.contains("Fixed cost: 9.0"), page);
	}

	@Test
	void aFailedStrategyRemovalDoesNotFailTheNextOne() throws Exception {
		ProRiskServer.Browser b = withRisks("f5");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		// The first removal targets a missing strategy and fails. The second, on the existing ST,
		// must still succeed.
		assertTrue(failed(run(b, "CmdRemoveTreatmentStrategy", "formName", "x", "path", "P/R1/NONE")));
		assertFalse(failed(run(b, "CmdRemoveTreatmentStrategy", "formName", "x", "path", "P/R1/ST")));
	}

	@Test
	void editingAStrategyDoesNotKeepThePreviousProbability() throws Exception {
		ProRiskServer.Browser b = withRisks("f6");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "CORRECTIVE");
		run(b, "CmdEditTreatmentStrategy", "path", "P/R1/ST", "name", "ST", "type", "PREVENTIVE", "reducedProbability", "0.2");
		// The second edit omits reducedProbability, so the page shows 0.3, the probability of R1,
		// not the 0.2 set before.
		run(b, "CmdEditTreatmentStrategy", "path", "P/R1/ST", "name", "ST", "type", "PREVENTIVE");
		assertTrue(view(b, "TreatmentStrategy", "P/R1/ST").contains("Reduced probability: 0.3"));
	}

	@Test
	void nonNumericCostsAreRefusedWithTheCommandsMessage() throws Exception {
		ProRiskServer.Browser b = withRisks("nc");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "PREVENTIVE", "reducedProbability", "0.1");
		// Each command sends x in a cost field: fixedImpactCost on a risk add and edit,
		// fixedActionCost, and the cost of an action's new task.
		String[] pages = {
				run(b, "CmdAddRisk", "path", "P", "name", "R3", "initialProbability", "0.2", "fixedImpactCost", "x"),
				run(b, "CmdEditRisk", "path", "P/R1", "name", "R1", "initialProbability", "0.3", "fixedImpactCost", "x"),
				run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "A", "actionTreatmentType", "REMOVE",
						"impactedTask", "P/S/T3", "fixedActionCost", "x"),
				run(b, "CmdAddTreatmentAction", "path", "P/R1/ST", "name", "B", "actionTreatmentType", "ADD",
						"newPath", "P/S", "tName", "TB", "duration", "1", "cost", "x", "tType", "TREATMENT") };
		for (String page : pages)
			assertTrue(page.contains("CommandeException") && !page.contains("NumberFormatException"), page);
		String project = view(login("nc"), "Project", "P");
		// Neither the refused risk R3 nor the new task TB may appear in the project.
		assertFalse(project.contains("R3") || project.contains("TB"), project);
	}

	@Test
	void refusedEditsLeaveTheRiskAndTheStrategyUnchanged() throws Exception {
		ProRiskServer.Browser b = withRisks("f9");
		run(b, "CmdEditRisk", "path", "P/R1", "name", "R1", "initialProbability", "0.3", "fixedImpactCost", "50");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST", "type", "PREVENTIVE", "reducedProbability", "0.1");
		run(b, "CmdAddTreatmentStrategy", "path", "P/R1", "name", "ST2", "type", "CORRECTIVE");
		// A probability of 2 is refused, and R1 keeps 0.3 and its fixed cost 50.
		assertTrue(failed(run(b, "CmdEditRisk", "path", "P/R1", "name", "R1", "initialProbability", "2", "fixedImpactCost", "50")));
		// Renaming ST to ST2, the name of the other strategy, is refused, so ST keeps its type and
		// reduced probability 0.1.
		assertTrue(failed(run(b, "CmdEditTreatmentStrategy", "path", "P/R1/ST", "name", "ST2", "type", "CORRECTIVE",
				"reducedProbability", "")));
		// A valid command after the refusals; the fresh login then shows what was stored.
		run(b, "CmdAddRisk", "path", "P", "name", "R3", "initialProbability", "0.2");
		ProRiskServer.Browser again = login("f9");
		String risk = view(again, "Risk", "P/R1");
		assertTrue(risk.contains("Probability: 0.3") && risk.contains("Fixed cost: 50.0"), risk);
		String strategy = view(again, "TreatmentStrategy", "P/R1/ST");
		assertTrue(strategy.contains("Type: PREVENTIVE") && strategy.contains("Reduced probability: 0.1"), strategy);
	}
}
