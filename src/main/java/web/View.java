/*
 * Chooses which JSP page renders a request and fills the request attributes that page reads. Most
 * methods put the same base attributes (user, a new InputDataField, message, the shared Content,
 * and lang when the user's language is set), then return a view path built from the directory and
 * extension fields. The path-aware methods split a separator-joined path string into breadcrumb
 * rows, where each row holds a segment, its cumulative path and a link from selectUrl. They also
 * resolve the project, parent and element through the shared SelectUserElt.
 */
package web;

import command.InputDataField;
import command.admin.CmdLogoutUser;
import command.edition.CmdEditProject;
import command.edition.CmdExportResult;
import command.edition.CmdExportScen;
import command.edition.CmdRemoveProject;
import command.user.CmdLogout;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import project.ProjectElt;

import user.User;

import util.Languages;
import util.Parameter;
import util.SelectUserElt;

public class View {

	/**
	 * One helper shared by all calls, used to resolve a separator-joined path into its element or
	 * that element's parent for the current user.
	 */
	private SelectUserElt selectProjectElt = new SelectUserElt();
	private String projectViewsURL = "/projectViews/";
	private String projectFormsURL = "/projectForms/";
	private String userViewsURL = "/userViews/";
	private String userFormsURL = "/userForms/";
	/**
	 * These "Name" prefixes end in a dot and match intercepted servlet paths such as
	 * "/projectForms.x.dox", unlike the "URL" fields above them, which are JSP directories.
	 */
	private String projectViewsName = "/projectViews.";
	private String projectFormsName = "/projectForms.";
	private String userViewsName = "/userViews.";
	private String userFormsName = "/userForms.";
	private String startProjectViewName = "view"; //car les urls successives à ce but auront pour nom : "viewProject", etc...
	/**
	 * User home views are named "home" plus the role name, e.g. "homeAdminRole".
	 */
	private String startUserViewName = "home"; //car les urls successives à ce but auront pour nom : "homeAdminRole", etc...
	private String jspExtension = ".jsp";
	/**
	 * Intercepted request paths end with this extension; genericView swaps it for jspExtension to
	 * find the matching form JSP.
	 */
	private String toInterceptExtension = ".dox";
	
	/**
	 * Unlike the other views, the login form never sets "lang", because no user language is
	 * applied yet.
	 */
	String loginForm(
			HttpServletRequest request, 
			User user, 
			String message) {
		request.setAttribute("user", user);
		request.setAttribute("message", message);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("content", Content.getContent());
		System.out.println("***loginForm***");
		System.out.println(Content.getContent());
		return userFormsURL + "login.jsp";
	}
	
	/**
	 * Returns the home page of the user's role, e.g. "/userViews/homeAdminRole.jsp".
	 */
	String home(
			HttpServletRequest request, 
			User user) {
		request.setAttribute("user", user);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("content", Content.getContent());
		// "lang" stays unset when the language is UNDEF, so the page sees no attribute at all
		// rather than the UNDEF value.
		if(user.getLang() != Languages.UNDEF){
			request.setAttribute("lang", user.getLang());
		}
		String role = user.getRoleName();
		return userViewsURL + startUserViewName + role + jspExtension;
	}
	
	/**
	 * Same result as the two-argument home, but it also sets "message" for the page to show.
	 */
	String home(
			HttpServletRequest request, 
			User user,
			String message) {
		request.setAttribute("user", user);
		String role = user.getRoleName();
		request.setAttribute("message", message);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("content", Content.getContent());
		if(user.getLang() != Languages.UNDEF){
			request.setAttribute("lang", user.getLang());
		}
		return userViewsURL + startUserViewName + role + jspExtension;
	}
	
	/**
	 * Sets only message and content; no user or lang is set, so the page must not depend on them.
	 */
	String message(HttpServletRequest request, String message) {
		request.setAttribute("message", message);
		request.setAttribute("content", Content.getContent());
		return "/util/message.jsp";
	}

	/**
	 * Starts from the role home view and replaces it only when the command and path call for a
	 * project page.
	 */
	String viewAfterCmdProject(
			HttpServletRequest request, 
			User user, 
			String message, 
			String chemin,
			String commandname) {
		String role = user.getRoleName();
		String nomVue = userViewsURL + startUserViewName + role + jspExtension;
		request.setAttribute("user", user);
		request.setAttribute("message", message);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("content", Content.getContent());
		if(user.getLang() != Languages.UNDEF){
			request.setAttribute("lang", user.getLang());
		}
		// The second test is needed because "CmdLogoutUser" also contains "CmdLogout"; without it
		// that command would end on the goodbye page too.
		if(commandname.contains(CmdLogout.class.getSimpleName())
			&& !commandname.contains(command.admin.CmdLogoutUser.class.getSimpleName())) {
			nomVue = message(request, "A bientôt");
		}
		else{
		// After a remove or edit, the home view is kept and the path is cleared.
		if(commandname.contains(CmdRemoveProject.class.getSimpleName()) || commandname.contains(CmdEditProject.class.getSimpleName())){
			request.setAttribute("path", "");
		}else {
			if (chemin != null && !chemin.isEmpty()) {
				Map<String, String> histChemin = new TreeMap<String, String>();
				ArrayList<ArrayList<String>> ordChemin = new ArrayList<>();
				// String.split reads Parameter.separator as a regular expression. A path made only
				// of separators yields an empty array, which leaves the home view and sets "path"
				// to the raw string.
				String[] tabChemin = chemin.split(Parameter.separator);
				if (tabChemin.length > 0) {
					histChemin.put(tabChemin[0], tabChemin[0]);

					ArrayList<String> ligne = new ArrayList<String>();
					ligne.add(tabChemin[0]);
					ligne.add(tabChemin[0]);
					String urlAffichage = selectUrl(tabChemin[0], user);
					ligne.add(urlAffichage);
					ordChemin.add(ligne);

					request.setAttribute("project", user.selectProject(tabChemin[0]));
					// Only the project segment survives. For example, "P1"+separator+"R1" with
					// CmdExportResult gives the view afterCmdExportResult, "resultName" set to
					// "R1", "path" set to "P1", and a single breadcrumb row [P1, P1, url].
					chemin = tabChemin[0] ;
					if(commandname.contains(CmdExportScen.class.getSimpleName())){
						nomVue = projectViewsURL + "afterCmdExportScen" + jspExtension;
					}
					else if(commandname.contains(CmdExportResult.class.getSimpleName())&& tabChemin.length > 1){
						nomVue = projectViewsURL + "afterCmdExportResult" + jspExtension;
						request.setAttribute("resultName", tabChemin[1]);
					}
					else {
						nomVue = projectViewsURL + "afterCmdProject" + jspExtension;
					}
				}
				request.setAttribute("path", chemin);
				request.setAttribute("sortedPath", ordChemin);

			} else {
				request.setAttribute("path", "");
			}
		}
		}
		return nomVue;
	}

	/**
	 * When a form name is given, the error page gets the breadcrumb and the submitted data to
	 * refill the form; without a form name it falls back to the role home view.
	 */
	String viewAfterCmdError(
			HttpServletRequest request, 
			User user, 
			String message, 
			String chemin,
			String commandname, 
			String formulaire, 
			Map<String, String[]> donneesSaisies) {
		String nomVue = "/projectViews/afterCmdError.jsp";
		request.setAttribute("user", user);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("message", message);
		request.setAttribute("formName", formulaire);
		request.setAttribute("content", Content.getContent());
		if(user.getLang() != Languages.UNDEF){
			request.setAttribute("lang", user.getLang());
		}
		if (formulaire != null && !formulaire.isEmpty()) {
			if (chemin != null && !chemin.isEmpty()) {
				Map<String, String> histChemin = new TreeMap<String, String>();
				ArrayList<ArrayList<String>> ordChemin = new ArrayList<>();
				String[] tabChemin = chemin.split(Parameter.separator);
				String hist = new String();
				String urlAffichage = new String();
				// Builds cumulative prefixes. For segments A, B, C the rows are [A, A], [B, A sep
				// B], [C, A sep B sep C], each followed by the link for that prefix.
				for (int i = 0; i < tabChemin.length; i++) {
					hist += tabChemin[i];
					histChemin.put(tabChemin[i], hist);

					ArrayList<String> ligne = new ArrayList<String>();
					ligne.add(tabChemin[i]);
					ligne.add(hist);
					urlAffichage = selectUrl(hist, user);
					ligne.add(urlAffichage);
					ordChemin.add(ligne);

					// The separator goes after each segment so that the next segment joins the
					// prefix correctly; the last trailing one is never used.
					hist += Parameter.separator;
				}
				
				if (tabChemin.length > 0) {
					request.setAttribute("project", user.selectProject(tabChemin[0]));
					request.setAttribute("parent", selectProjectElt.getParent(chemin, Parameter.separator, user));
					request.setAttribute("elt", selectProjectElt.getElt(chemin, Parameter.separator, user));
				}
				request.setAttribute("path", chemin);
				request.setAttribute("sortedPath", ordChemin);

				// The submitted form values are passed on only when a path exists.
				request.setAttribute("formData", donneesSaisies);
			} else {
				request.setAttribute("path", "");
			}
		} else {
			String role = user.getRoleName();
			nomVue = userViewsURL + startUserViewName + role + jspExtension;
		}
		System.out.println("vue erreur : " + formulaire);
		return nomVue;
	}

	/**
	 * The caller picks the view name, and this method only prepares the attributes it needs.
	 */
	String genericView(
			HttpServletRequest request, 
			User user, 
			String nomVue, 
			String message,
			String chemin,
			String group) {
		request.setAttribute("user", user);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("message", message);
		request.setAttribute("content", Content.getContent());
		System.out.println("***genericView***");
		System.out.println(Content.getContent());
		if(user.getLang() != Languages.UNDEF){
			request.setAttribute("lang", user.getLang());
		}

		// For example, the servlet path "/projectForms.edit.dox" becomes the form name
		// "/projectForms/edit.jsp". Both replace calls change every occurrence, not only the
		// first.
		if(request.getServletPath().startsWith(projectFormsName)){
			String formulaire = request.getServletPath();
			formulaire = formulaire.replace(toInterceptExtension, jspExtension);
			formulaire = formulaire.replace(projectFormsName, projectFormsURL);
			request.setAttribute("formName", formulaire);
		}
		
		if (chemin != null && !chemin.isEmpty()) {
			
			request.setAttribute("path", chemin);
			Map<String, String> histChemin = new TreeMap<String, String>();
			ArrayList<ArrayList<String>> ordChemin = new ArrayList<>();
			String[] tabChemin = chemin.split(Parameter.separator);
			String hist = new String();
			String urlAffichage = new String();
			for (int i = 0; i < tabChemin.length; i++) {
				hist += tabChemin[i];
				histChemin.put(tabChemin[i], hist);

				ArrayList<String> ligne = new ArrayList<String>();
				ligne.add(tabChemin[i]);
				ligne.add(hist);
				urlAffichage = selectUrl(hist, user);
				ligne.add(urlAffichage);
				ordChemin.add(ligne);

				hist += Parameter.separator;
			}

			if (tabChemin.length > 0) {
				request.setAttribute("project", user.selectProject(tabChemin[0]));
				
				request.setAttribute("parent", selectProjectElt.getParent(chemin, Parameter.separator, user));
				request.setAttribute("elt", selectProjectElt.getElt(chemin, Parameter.separator, user));
			}
			request.setAttribute("sortedPath", ordChemin);
		}
		else{
			// "group" is set only when there is no path, and only if it is non-empty.
			request.setAttribute("path", "");
			if(group != null && !group.isEmpty()){
				request.setAttribute("group", group);
			}
		}
		return nomVue;
	}
	
	/**
	 * Sets only the base attributes: no path, breadcrumb or form name.
	 */
	String genericDefaultView(
			HttpServletRequest request, 
			User user, 
			String nomVue, 
			String message) {
		request.setAttribute("user", user);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("message", message);
		request.setAttribute("content", Content.getContent());
		if(user.getLang() != Languages.UNDEF){
			request.setAttribute("lang", user.getLang());
		}
		System.out.println("nomVue : " + nomVue);
		System.out.println("***genericDefaultView***");
		System.out.println(Content.getContent());
		return nomVue;		
	}

	/**
	 * Returns "/projectViews.view" plus the element's class view name plus ".dox". For example, an
	 * element of class SampleImpl gives "/projectViews.viewSample.dox". When the path resolves to
	 * no element, it returns an empty string.
	 */
	private String selectUrl(String hist, User user) {
		String urlAffichage = new String(projectViewsName + startProjectViewName);
		ProjectElt elt = selectProjectElt.getElt(hist, Parameter.separator, user);
		if (elt != null) {
			String nom = viewNameOfConcreteClass(elt);
			urlAffichage += nom;
			urlAffichage += ".dox";
		} else {
			urlAffichage = "";
		}

		return urlAffichage;
	}
	
	/**
	 * The last four characters are cut off only when the simple class name ends with "Impl", so a
	 * class named Impl itself yields an empty name.
	 */
	private String viewNameOfConcreteClass(ProjectElt elt) {
		String name = new String();
		name = elt.getClass().getSimpleName();
		if (name.endsWith("Impl")) {
			name = name.substring(0, name.length() - 4);
		}
		return name;
	}

}
