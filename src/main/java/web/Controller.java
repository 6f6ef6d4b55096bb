/*
 * Concrete front controller that routes .do paths to role-based commands and .dox paths to
 * protected JSP views, both rendered through the View helper. startControler runs once at servlet
 * start and builds a UserManagerXml from init parameters. invokeCommand later uses that manager to
 * save the session user after each successful command, and passes it to the default role of
 * anonymous users. The session user is a UserImpl fetched or created through getSessionData, so
 * requests in one session share the same user object. Multipart requests are parsed by
 * contientUploadFile, which stores uploaded files in the manager's tmp directory before the
 * command runs.
 */
package web;

import command.Command;
import command.CommandException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;

import user.DefaultRole;
import user.User;
import user.UserImpl;
import user.UserManagerException;
import user.UserManagerGeneral;
import user.UserManagerXml;

public class Controller extends GenericController {

    // le gestionnaire des utilisateurs
    private UserManagerGeneral manager=null;
    // le nombre de sessions
    private int nbSessions=0;
    // la vue
    private View view = new View();

    // initialisation des donnees de l'application
    public void startControler(ServletConfig c) throws UserManagerException {
        // lecture des parametres d'initialisation
        String applicationPath=c.getInitParameter("applicationPath");
        // Directory names and classpath resource names come from the servlet init parameters;
        // directories are resolved against applicationPath, resources through the context class
        // loader, and an unknown resource name yields a null URL.
        String dataDirSvg=c.getInitParameter("dataDirSvg");
        String pwDir=c.getInitParameter("pwDir");
        String dataDir=c.getInitParameter("dataDir");
        String tmp=c.getInitParameter("tmp");
        // lecture des ressources xml
        URL projectXmlSchema=Thread.currentThread().getContextClassLoader().getResource(c.getInitParameter("projectXmlSchema"));
        URL jspContent = Thread.currentThread().getContextClassLoader().getResource(c.getInitParameter("jspContent"));
        // creation du manager
        manager = new UserManagerXml();
        // initialisation du manager    
        manager.init(directory(applicationPath,dataDir),
                     directory(applicationPath,dataDirSvg),
                     directory(applicationPath,tmp),
                     directory(applicationPath,pwDir),
                     projectXmlSchema,
                     jspContent);
        
    }

    // chemin absolu d'un repertoire de l'application, termine par un separateur
    // (les gestionnaires construisent les noms de fichiers par concatenation)
    private static String directory(String applicationPath, String name) {
        // Example: applicationPath /srv/app and name data give /srv/app/data/ on a system whose
        // separator is a slash.
        return new File(applicationPath,name).getAbsolutePath()+File.separator;
    }

    // arret de la gestion des utilisateurs
    public void stopControler() {
    	debug("stopControler");
    }


    // methods called when a session is open or close
    public void openSession(HttpServletRequest request,HttpSession session) {
        // Called by GenericController once per new session; closeSession undoes it when the
        // session listener is unbound, so the count tracks sessions with a registered listener.
        nbSessions++;
        debug("nbSessions :",Integer.valueOf(nbSessions).toString());
    }

    public void closeSession(HttpSession session) {
        nbSessions--;
        debug("nbSessions :",Integer.valueOf(nbSessions).toString());
    }

    // default behaviour for actions
    protected String processAction(String view,
         HttpServletRequest request,HttpServletResponse response) throws IOException,ServletException {
        // if no view has been set by the interceptor
        if (view==null) {
        	// Only servlet paths ending in .do or .dox are dispatched here; for any other path, or
        	// a view already chosen by intercept, the value passes through unchanged, and a null
        	// result leaves the later view stages with nothing to render.
        	if (request.getServletPath().endsWith(".do")){//command call
        		view=invokeCommand(request,response);
        	}else if (request.getServletPath().endsWith(".dox")){//to protected views call
        		view=invokeView( request, response);
        	}
        }
        return view;
    }

    // invoke a protected view
    private String invokeView(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException{
    	String vue=null;
    	String message=null;
    	String chemin=null;
    	String group=null;
    	// getSessionData creates and stores a fresh UserImpl when the session has none, so user is
    	// never null here.
    	User user=getSessionData(request,UserImpl.class);
    	String nomVue =request.getServletPath();
		// Maps the servlet path to a JSP: /userForms/login.dox becomes /userForms/login/dox, the
		// last slash cuts off dox, and .jsp is appended to give /userForms/login.jsp.
		nomVue = nomVue.replaceAll("[.]", "/");
		int i=nomVue.lastIndexOf("/");
		nomVue=nomVue.substring(0,i).concat(".jsp");


		if (user.getIsAuthenticated()){
			// Missing or empty path and group parameters stay null; message is always null for
			// these views.
			if ((request.getParameter("path") != null) && (!request.getParameter("path").isEmpty())){ //chemin du projet courant
				chemin = request.getParameter("path");
			}
			if ((request.getParameter("group") != null) && (!request.getParameter("group").isEmpty())){//groupe courant
				group = request.getParameter("group");
			}
			vue=view.genericView(request,user,nomVue,message,chemin,group);
		}else{//not authenticated
			// Anonymous users may only reach the login and forgotten-password pages; every other
			// protected view falls back to the login form with a notice.
			if  ((nomVue.endsWith("/userForms/login.jsp") || nomVue.endsWith("/userForms/forgottenPassword.jsp"))){
			   vue=view.genericDefaultView(request,user,nomVue,message);
			}else{
				vue=view.loginForm(request,user,"Vous devez être authentifié pour effectuer cette action");
			}
		}
		return vue;
    }
    
    // method called in case of server error
    public String error(HttpServletRequest request,HttpServletResponse response, Throwable e) {
        // Overrides the base handler: instead of sending a 500 status it returns a message view,
        // so failures routed through invokeMethod are shown as a page.
        String msg="Erreur interne : "+e.getMessage();
        
       return view.message(request,msg);
    }
   

    public String invokeCommand(final HttpServletRequest request, final HttpServletResponse response) throws ServletException {
       
    	UserImpl userImpl=getSessionData(request,UserImpl.class);
        // Fallback view; each branch below replaces it.
        String vue=view.message(request,"PB");
        // addRole is called on every request from an anonymous user; the activated DefaultRole's
        // context receives the manager so its commands can reach user storage.
        if (! userImpl.getIsAuthenticated()){
        	//add a role;
        	userImpl.addRole(new DefaultRole(DefaultRole.getContextInstance(userImpl)));
        	userImpl.setActiveRole(DefaultRole.getName());
        	userImpl.getRole().getContext().setUserManager(manager); //class manager is passed as UserManagerGeneral interface
        }
        
        String action=request.getServletPath();
        // Example: /login.do loses its slash to give login.do, then .do is removed, so the command
        // key is login; a nested path such as /a/b.do gives ab.
        String commandname=action.replaceAll("/","");
        commandname = commandname.replace(".do","");
        String classname=commandname;
        
        debug("Path : ",action);
        debug("Commande : ",classname);
        
        // Only commands registered on the active role can run; any other name leads to the home
        // view.
        if (userImpl.getRole().getCommands().containsKey(classname)) { 
            Command command1=userImpl.getRole().selectCommand(classname);
            try {
                // Command data must be set before execute: multipart requests get the parsed
                // fields and file paths from contientUploadFile, all others the raw parameter map.
                if (! contientUploadFile(request, command1)){
                	
                	command1.getContext().setData(request.getParameterMap());
                }
                command1.execute();
                // The user is saved only after execute returns normally, so a CommandException
                // skips saving.
                manager.saveUser(userImpl);
                vue = view.viewAfterCmdProject(request,userImpl,command1.getEndMsg(),request.getParameter("path"),commandname);
            }catch (CommandException e) {
                debug("CommandeException ", e.toString());
                vue = view.viewAfterCmdError(request, userImpl, e.toString(),request.getParameter("path"),commandname,request.getParameter("formName"),request.getParameterMap());
            }catch (UserManagerException e){
                debug("GestionUtilisateurException ",e.toString());
                vue = view.message(request,"PB de sauvegarde des données utilisateur");
            }catch(Exception e){
            	// Also catches the wrapped upload failure thrown by contientUploadFile and shows
            	// its text.
            	vue = view.message(request, e.toString());
            }         
        }else {
        	vue = view.home(request,userImpl, "Action invalide, veuillez vous connecter");
        }
        return vue;
    }
    
    /*
     * Verification de presence d'un fichier et copie dans le repertoire "tmp" de l'application
     */

    
    private boolean contientUploadFile(HttpServletRequest request,Command command1) throws Exception {
    	 boolean res=false;
    	 // Returns false and leaves the command untouched unless the request is multipart.
    	 res = FileUpload.isMultipartContent(request); 
         if (res) { 
        	     
    		 Map<String,String[]>param= new HashMap<String,String[]>();
            try{
                 DiskFileUpload upload = new DiskFileUpload();
                 List items = upload.parseRequest(request);
                 Iterator iter = items.iterator();

                 while (iter.hasNext()) {
                     FileItem item = (FileItem) iter.next();
                     // Each form field becomes a one-element array to match the getParameterMap
                     // shape; a repeated field name keeps only its last value.
                     if (item.isFormField()) 
                    	  param.put(item.getFieldName(), new String[]{item.getString()});
                                    
                     else {
                           // Wrapping the client-supplied name in File and taking getName keeps
                           // only its last path component by this platform's separator, so the
                           // file is written directly inside the tmp directory.
                           File cfile = new File(item.getName());
                           File tosave = new File(manager.getTmp(),cfile.getName());
                           item.write(tosave);     
                           // The command sees the saved file's absolute path under the upload
                           // field's name.
                           param.put(item.getFieldName(), new String[]{tosave.getAbsolutePath()});
                     } 
                 }
            }
            catch (Exception e) {
                    if(debug) System.out.println("PB lors du chargement du fichier" + e);
                         
                // Any parse or write failure becomes a generic Exception without the original
                // cause, which is printed only when debug is on.
                throw new Exception("PB lors du chargement du fichier");
            }
        command1.getContext().setData(param);
            
         }
         return (res);
     }
   
    
}
