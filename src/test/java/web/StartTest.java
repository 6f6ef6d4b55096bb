/*
 * Starts the web app on a free port, requests its root with redirects followed, and checks that
 * the page holds the login form and fields.
 */
package web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void theWebAppLeadsToTheLoginForm() throws Exception {
		// The try block stops the server even when an assertion fails.
		try (ProRiskServer server = new ProRiskServer()) {
			String page = server.browser().get("");
			assertTrue(page.contains("action=\"command.user.CmdLogin.do\""), page);
			assertTrue(page.contains("name=\"email\"") && page.contains("name=\"pw\""), page);
		}
	}
}
