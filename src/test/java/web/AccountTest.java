/*
 * Checks the account commands of a running ProRiskServer by posting forms through its Browser
 * helper and reading the HTML it returns, and checks outgoing mail on a GreenMail SMTP server on a
 * dynamic local port. One web server and one mail server serve every test, so each test signs up
 * under its own address and the mail tests count only their own domain. Setup must run before any
 * account exists: it points the mail properties at GreenMail and registers two administrator
 * addresses through the admin tool, which later tests use to sign up with the AdminRole.
 */
package web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

/** Jobs U1-U7, P3 and P4: accounts through web.Controller, mail to a local GreenMail SMTP server. */
class AccountTest {

	/**
	 * Keeps one mail server for the whole class, so messages from every test accumulate in it.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort())
			.withPerMethodLifecycle(false);

	static ProRiskServer server;
	static Path pwDir;

	@BeforeAll
	static void start() throws Exception {
		// Set before the server is built so the application's mail goes to GreenMail on its port.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(mail.getSmtp().getPort()));
		server = new ProRiskServer();
		pwDir = server.applicationPath.resolve("data/pw");
		// P3 before any account: the admin tool registers an administrator (email, password on stdin)
		InputStream in = System.in;
		// The admin tool reads an email line then a password line from System.in, so each run gets
		// a new stream holding both; the original stream is put back afterwards.
		for (String admin : new String[] { "admin1@ex.org", "admin6@ex.org" }) {
			System.setIn(new ByteArrayInputStream((admin + "\nadminpw\n").getBytes(StandardCharsets.UTF_8)));
			user.UserManagerXml.main(new String[] { pwDir + "/" });
		}
		System.setIn(in);
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	/**
	 * The fixed name and forename make the page show Paul Martin, which several assertions look
	 * for.
	 */
	private static String signUp(ProRiskServer.Browser b, String email, String pw, String role) throws Exception {
		return b.post("command.user.CmdNewAccount.do", "email", email, "pw", pw, "name", "Martin", "forename", "Paul",
				"role", role);
	}

	@Test
	void u1SignUpAsProjectManagerAndAsRegisteredAdministrator() throws Exception {
		String page = server.browser().get("userForms.login.dox");
		assertTrue(page.contains("action=\"command.user.CmdNewAccount.do\"") && page.contains("userForms.forgottenPassword.dox"), page);
		page = signUp(server.browser(), "u1@ex.org", "pw1", "ProjectManagerRole");
		assertTrue(page.contains("New account created.") && page.contains("Paul Martin (u1@ex.org), Project manager"), page);
		// A project manager's page offers no role switch.
		assertFalse(page.contains("command.user.CmdChangeRole.do"), page);
		// Works only because admin1 was registered by the admin tool in setup.
		page = signUp(server.browser(), "admin1@ex.org", "adminpw", "AdminRole");
		assertTrue(page.contains("userViews.homeAdminRole.dox") && page.contains("(admin1@ex.org), Administrator"), page);
	}

	@Test
	void u2LogInAndWrongPassword() throws Exception {
		ProRiskServer.Browser b = server.browser();
		signUp(b, "u2@ex.org", "pw2", "ProjectManagerRole");
		b.post("command.user.CmdLogout.do");
		String page = b.post("command.user.CmdLogin.do", "email", "u2@ex.org", "pw", "bad");
		assertTrue(page.contains("CmdLogin - Mauvais mot de passe"), page);
		page = b.post("command.user.CmdLogin.do", "email", "u2@ex.org", "pw", "pw2");
		assertTrue(page.contains("Logged in.") && page.contains("Paul Martin (u2@ex.org)"), page);
	}

	@Test
	void u3ForgottenPasswordMailReachesTheLocalServer() throws Exception {
		signUp(server.browser(), "u3@u3.org", "secret3", "ProjectManagerRole");
		// A second browser that is not logged in asks for the password, as a user who forgot it
		// would.
		ProRiskServer.Browser b = server.browser();
		assertTrue(b.get("userForms.forgottenPassword.dox").contains("action=\"command.user.CmdForgottenPassword.do\""));
		String page = b.post("command.user.CmdForgottenPassword.do", "email", "u3@u3.org");
		assertTrue(page.contains("Email send."), page);
		// No other test uses this domain, so exactly one message is expected in the shared mail
		// server.
		MimeMessage[] received = mail.getReceivedMessagesForDomain("u3.org");
		assertEquals(1, received.length);
		// The mail body must carry the account's password itself.
		assertTrue(GreenMailUtil.getBody(received[0]).contains("mot de passe : secret3"));
	}

	@Test
	void u4EditAccountAndLogInWithTheNewPassword() throws Exception {
		ProRiskServer.Browser b = server.browser();
		signUp(b, "u4@ex.org", "pw4", "ProjectManagerRole");
		assertTrue(b.get("userForms.editAccount.dox").contains("action=\"command.user.CmdEditAccount.do\""));
		String page = b.post("command.user.CmdEditAccount.do", "email", "u4@ex.org", "pw", "pw4", "newName", "Durand",
				"newForename", "Pierre", "newEmail", "u4b@ex.org", "newPw", "new4");
		assertTrue(page.contains("Account settings updated.") && page.contains("Pierre Durand (u4b@ex.org)"), page);
		b.post("command.user.CmdLogout.do");
		// After the change the old password is refused.
		assertTrue(b.post("command.user.CmdLogin.do", "email", "u4b@ex.org", "pw", "pw4").contains("Mauvais mot de passe"));
		page = b.post("command.user.CmdLogin.do", "email", "u4b@ex.org", "pw", "new4");
		assertTrue(page.contains("Logged in.") && page.contains("Pierre Durand (u4b@ex.org)"), page);
	}

	@Test
	void u4AnEmailWithoutAtIsRefused() throws Exception {
		ProRiskServer.Browser b = server.browser();
		signUp(b, "u4c@ex.org", "pw4", "ProjectManagerRole");
		// A new email without an @ is refused, and the login with the old address below shows the
		// account left unchanged.
		String page = b.post("command.user.CmdEditAccount.do", "email", "u4c@ex.org", "pw", "pw4", "newEmail", "u4c.ex.org");
		assertTrue(page.contains("Email invalide"), page);
		b.post("command.user.CmdLogout.do");
		assertTrue(b.post("command.user.CmdLogin.do", "email", "u4c@ex.org", "pw", "pw4").contains("Logged in."));
	}

	@Test
	void u5CaptionsSwitchBetweenEnglishAndFrench() throws Exception {
		ProRiskServer.Browser b = server.browser();
		signUp(b, "u5@ex.org", "pw5", "ProjectManagerRole");
		String page = b.post("command.user.CmdChangeLang.do", "email", "u5@ex.org", "LANG", "fr");
		assertTrue(page.contains("Chef de projet") && page.contains("value=\"Déconnexion\""), page);
		// A later page is also in French, so the chosen language lasts beyond the command's own
		// page.
		assertTrue(b.get("userForms.editAccount.dox").contains("Modifier le compte"));
		page = b.post("command.user.CmdChangeLang.do", "email", "u5@ex.org", "LANG", "en");
		assertTrue(page.contains("Project manager") && page.contains("value=\"Log out\""), page);
	}

	@Test
	void u6AdminSwitchesToProjectManagerAndBack() throws Exception {
		ProRiskServer.Browser b = server.browser();
		// admin6 was registered in setup, which lets this sign-up take the AdminRole.
		signUp(b, "admin6@ex.org", "adminpw", "AdminRole");
		String page = b.post("command.user.CmdChangeRole.do", "email", "admin6@ex.org", "role", "ProjectManagerRole");
		assertTrue(page.contains("Role updated") && page.contains("userViews.homeProjectManagerRole.dox"), page);
		page = b.post("command.user.CmdChangeRole.do", "email", "admin6@ex.org", "role", "AdminRole");
		assertTrue(page.contains("Role updated") && page.contains("userViews.homeAdminRole.dox"), page);
	}

	@Test
	void u7LogOut() throws Exception {
		ProRiskServer.Browser b = server.browser();
		signUp(b, "u7@ex.org", "pw7", "ProjectManagerRole");
		assertTrue(b.post("command.user.CmdLogout.do").contains("A bientôt"));
		// After logout a protected page asks for authentication instead of showing the home page.
		assertTrue(b.get("userViews.homeProjectManagerRole.dox").contains("Vous devez être authentifié"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void p3AdminToolAddsAnAdministratorWhenUsersExist() throws Exception {
		// An existing account makes the tool run against a password directory that already holds
		// users.
		signUp(server.browser(), "p3@ex.org", "pw3", "ProjectManagerRole");
		// Runs the admin tool in its own JVM with the test's class path, with its errors merged
		// into its output.
		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "user.UserManagerXml", pwDir + "/").redirectErrorStream(true).start();
		p.getOutputStream().write("admin3@ex.org\npw\n".getBytes(StandardCharsets.UTF_8));
		// Closing its input ends the email and password it reads.
		p.getOutputStream().close();
		// Output is read to the end before waitFor, so the process never blocks on a full output
		// pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		assertTrue(out.contains("L'administrateur a ete ajoute."), out);
		// mdpA holds a serialized map from email to bytes; the new administrator must be a key in
		// it.
		try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(pwDir.resolve("mdpA")))) {
			assertTrue(((Map<String, byte[]>) in.readObject()).containsKey("admin3@ex.org"));
		}
	}

	@Test
	void p4SendMailMainSendsItsTestMailToTheLocalServer() throws Exception {
		util.SendMail.main(new String[0]);
		// Only the mail.example domain is counted, since mail from other tests stays in the shared
		// server.
		assertEquals(1, mail.getReceivedMessagesForDomain("mail.example").length);
	}

	@Test
	void anAccountJustCreatedHasItsSaveFolder() throws Exception {
		ProRiskServer.Browser b = server.browser();
		signUp(b, "s@ex.org", "pw", "ProjectManagerRole");
		b.post("command.edition.CmdNewProject.do", "name", "P", "theoriticalStartDate", "01/02/2027", "signImpact", "1");
		b.post("command.edition.CmdExportScen.do", "path", "P", "name", "sc");
		// The export file is named email.project.name.txt under data/users, so its presence shows
		// the new user's folder already exists.
		assertTrue(Files.exists(server.applicationPath.resolve("data/users/s@ex.org.P.sc.txt")));
	}
}
