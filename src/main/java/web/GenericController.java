/*
 * Abstract servlet base that runs every GET and POST through a fixed pipeline and turns string
 * view names into JSP forwards or reflective method calls. A view of null means nothing is decided
 * yet, and NULL_VIEW means the response is already written. A name ending in .jsp or .jspx is
 * forwarded through the servlet context, and any other name becomes a call to the public method of
 * that name plus View. Subclasses supply start, stop and session hooks, and may override
 * intercept, processAction, beforeView, afterAll and error to change single stages. Session data
 * is kept under lowercase simple class names and created on demand.
 */
package web;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public abstract class GenericController extends HttpServlet {

    /**
     * Defaults to true, so debug output is printed until setDebug(false) is called.
     */
    protected boolean debug=true;

    // view value meaning that the response has already been handled
    public final String NULL_VIEW = "null";

    // context to access the jsp pages
    private ServletContext context=null;

    // abstract methods to be implemented in the child class
    abstract void startControler(ServletConfig c) throws Exception;

    abstract void stopControler();

    abstract void openSession(HttpServletRequest request,HttpSession s);

    /**
     * Called from the session Listener when its attribute is unbound, for example when the session
     * ends.
     */
    abstract void closeSession(HttpSession s);

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean b) {
        debug=b;
    }

    // Error method, always return "null"
    public String error(HttpServletRequest request,HttpServletResponse response, Throwable e) throws IOException {
        // Sends a 500 with the exception message and returns NULL_VIEW so no later stage writes to
        // the response.
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,e.getMessage());
        return NULL_VIEW;
    }

    // by default, do not intercept any access
    public String intercept(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // A non-null result here bypasses processAction's own dispatch and goes straight to the
        // view stages.
        return null;
    }

    // initialization of the servlet
    public final void init(ServletConfig c) throws ServletException {
        super.init(c);
        // The context is stored before startControler so forwards work once requests arrive; any
        // startup failure is rethrown as ServletException, which makes init fail.
        context=c.getServletContext();
        try {
            startControler(c);
        } catch(Exception e) {
            throw new ServletException("startControler failed",e);
        }
    }

    // destructor of the servlet
    public final void destroy() {
        stopControler();
    }

    // get method
    public final void doGet(HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException {
    	System.out.println("**************** in get");
        // Must come before any parameter is read, or form data is decoded with the container
        // default.
        request.setCharacterEncoding("UTF-8");
        // gestion of the current session
        processSession(request);
        // Stages run in this order: session registration, intercept, processAction, beforeView,
        // two processView passes, processRest, afterAll. The second processView pass lets a view
        // method return a further view, such as a .jsp name, which is then forwarded; after a
        // forward both passes yield NULL_VIEW.
        String view=null;
        // interception of the access
        view=intercept(request,response);
        // processing of the action
        view=processAction(view,request,response);
        // before the view
        view=beforeView(view,request,response);
        // processing of the view
        view=processView(view,request,response);
        // processing of the view
        view=processView(view,request,response);
        // processing of the rest
        processRest(view,request,response);
        // finish all
        afterAll(request,response);
    }


    // post method
    public final void doPost(HttpServletRequest request,HttpServletResponse response) throws IOException, ServletException {
        System.out.println("**************** in post");
        // POST shares the GET pipeline unchanged.
        this.doGet(request,response);
    }


    /**
     * Hook between the action and view stages; returning a different value changes which view is
     * rendered.
     */
    public String beforeView(String view,HttpServletRequest request, HttpServletResponse response) {
        return view;
    }


    // call after the processing
    public void afterAll(HttpServletRequest request, HttpServletResponse response) {
    }


    // ---------------------------------------------------------------------
    //                  Session Listener
    //----------------------------------------------------------------------

    // detect when a session is destroy
    private class Listener implements HttpSessionBindingListener {
        final GenericController controler;

        public Listener(GenericController cont) {
            controler=cont;
        }

        // not used
        public void valueBound(HttpSessionBindingEvent arg0) {}

        public void valueUnbound(HttpSessionBindingEvent arg0) {
            // Fires when the attribute is removed or the session is invalidated or times out,
            // giving closeSession one call per registered session.
            controler.closeSession(arg0.getSession());
        }

    }

    // add this listener in the session
    private void processSession(HttpServletRequest request) {
        HttpSession session=request.getSession();
        // Object.toString identifies this servlet instance unless overridden, so several
        // controllers can keep separate listeners in one session.
        String name=this.toString(); //tag specific of this controller in the session
        // Synchronizing on the session serializes the check and the set for requests that share
        // this session object.
        synchronized(session) {
            Object o=session.getAttribute(name);
            if (! (o instanceof Listener)) {
                Listener listener = new Listener(this);
                session.setAttribute(name,listener);
                // openSession runs only when no listener was found, so once per session for this
                // controller.
                openSession(request,session);
            }
        }
    }


    // ---------------------------------------------------------------------
    //                  Action Management
    //----------------------------------------------------------------------

    // default behaviour for actions
    protected String processAction(String view,
                                   HttpServletRequest request,
                                   HttpServletResponse response) throws IOException, ServletException {
        if (view==null) {
            request.setCharacterEncoding("UTF-8");
            String action=request.getServletPath();
            // Example: /user/login.do becomes _user_login_do, which must be a public method taking
            // the request and response.
            String methodName=action.replaceAll("[-./]","_");
            debug("call action method ",methodName);
            view=invokeMethod(methodName,request,response);
        }
        return view;
    }



    // common method to call methods in extended controlers
    protected String invokeMethod(String methodName,
                                  HttpServletRequest request,
                                  HttpServletResponse response) throws IOException {

        debug("call method ",methodName);
        String view;
        try {
            Class[] params = {   HttpServletRequest.class,
                                 HttpServletResponse.class };
            // getMethod finds only public methods, inherited ones included; a missing method
            // raises NoSuchMethodException, which is handled below like any other failure.
            Method method = this.getClass().getMethod(methodName,params);
            Object[] args = { request,response };
            view = (String) method.invoke(this,args);
        } catch(InvocationTargetException e) {
        		// The target's own exception is unwrapped so error receives the real cause rather
        		// than the reflection wrapper.
        		view = error(request,response,e.getCause());
        } 
        catch (Exception e) {
        		//error() affiche l'exception dans une page
        		 view= error(request,response,e);
        		 debug("Erreur ", e.toString());
        	
        }
                
        return view;
    }


    // ---------------------------------------------------------------------
    //                  View Management
    //----------------------------------------------------------------------

    // default behaviour for views
    private String processView(String view,HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
        // Example: view home calls homeView(request, response); its result becomes the new view
        // for the next stage.
        if ((view!=null) && (! view.equals(NULL_VIEW))) {
            if (view.endsWith(".jsp") || view.endsWith(".jspx")) { //demande d'une instance de vue
                view=callJsp(view,request,response);
            } else { //demande d'une methode vue
                String methodName=view.concat("View");
                debug("call view method ",methodName);
                view=invokeMethod(methodName,request,response);
            }
        }
        return view;
    }

    
    // forward to a jsp
    private String callJsp(String jsp,HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
        debug("forward to ",jsp);
        // ServletContext dispatch paths must start with a slash and are relative to the context
        // root.
        context.getRequestDispatcher(jsp).forward(request,response);
        return NULL_VIEW;
    }




    // a view still left at this point is an error
    private void processRest(String view,HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
        // A view still unresolved after both view passes counts as an error: the response buffer
        // is cleared and a 500 sent.
        if ((view!=null) && (! view.equals(NULL_VIEW))) {
            debug("bad rest ", view);
            response.reset();
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    
    public void debug(String m) {
        if (debug) {
        	System.out.println(m);
        }
    }

    public void debug(String m1, String m2) {
        // m2 must not be null, because String.concat throws on null.
        debug(m1.concat(m2));
    }


    // to access data into the current session

    public void setSessionData(HttpServletRequest request,String name,Object obj) {
        request.getSession().setAttribute(name,obj);
    }

    public void setSessionData(HttpServletRequest request,Object obj) {
        // Example: a UserImpl is stored as userimpl, the same key getSessionData(request,
        // UserImpl.class) reads.
        String name=obj.getClass().getSimpleName().toLowerCase();
        setSessionData(request,name,obj);
    }


    public <T> T getSessionData(HttpServletRequest request,Class<T> theClass,String name) throws ServletException {
        HttpSession session=request.getSession();
        synchronized(session) {
            Object o=session.getAttribute(name);
            // A missing attribute, or one of another type, is replaced by a new instance from the
            // no-argument constructor, so the result is never null; the lock serializes this for
            // requests sharing the session object.
            if (theClass.isInstance(o)) {
                return theClass.cast(o);
            } else {
                try {
                    T newInstance = theClass.newInstance();
                    session.setAttribute(name,newInstance);
                    return newInstance;
                } catch (InstantiationException e) {
                    String msg ="getSessionData "+name;
                    // Reflection failures, such as the lack of a public no-argument constructor,
                    // surface as a ServletException naming the attribute.
                    throw new ServletException(msg, e);
                } catch (IllegalAccessException e) {
                    String msg ="getSessionData "+name;
                    throw new ServletException(msg, e);
                }
            }
        }
    }

    public <T> T getSessionData(HttpServletRequest request,Class<T> theClass) throws ServletException {
        String name=theClass.getSimpleName().toLowerCase();
        return getSessionData(request,theClass,name);
    }

}
