package util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import project.CriticalResource;
import project.DelayImpact;
import project.Dependency;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.Result;
import project.Risk;
import project.TasksSet;
import project.TreatmentAction;
import project.TreatmentStrategy;

import user.Group;
import user.GroupManager;
import user.User;

/**
 * This class is used to write a user file and its matching project file.
 *
 */
public class XmlWriter {

	/**
	 * value of the debug indicator (true for debug)
	 */
    private boolean debug=false;    
    
    /**
     * tab used for indentation
     */
    String tab="  ";
    
    /** 
    * get value of the debug indicator
    */
    public boolean getDebug() {
       return debug ;
    }  
    
    /**
    * set value of the debug indicator
     * @param value value of the debug indicator (true -> debug)
    */
    public void setDebug(boolean value) {
        this.debug=value ;
    }  

    /**
     * add a new line and tabs
     */
    private void newLine(XMLStreamWriter xsw, int indent) throws XMLStreamException {
    	// Indentation is built as indent copies of tab, so indent 3 gives six spaces; zero or
    	// negative indent gives only the newline.
    	String indentation=new String();
    	for (int i=0 ; i<indent ; i++) {
    		indentation=indentation+tab;
    	}
    	// Indentation is written as character data, so it becomes text content of the enclosing
    	// element and any reader must ignore or trim surrounding whitespace.
    	xsw.writeCharacters("\n" + indentation);
    }
    
    /**
     * write the description of an object
     * @param        elt object described
     * @param        xsw XML file
     */
    private void writeDescription(ProjectElt elt, XMLStreamWriter xsw, int indent) throws XMLStreamException{
        // An empty description writes no DESCRIPTION element at all, so a reader has to treat a
        // missing element as an empty description.
        if (!elt.getDescription().isEmpty()){
           newLine(xsw, indent);
           xsw.writeStartElement(XMLMarker.DESCRIPTION);
           xsw.writeCharacters(elt.getDescription());
           xsw.writeEndElement();           
        }      
    }    
    
    
    
    /**
     * record the information in a user file
     * @param        user information to record
     * @param        fileName name of the user file where the information will be recorded
     */
    public void xmlWrite(User user, String fileName) 
        throws FileNotFoundException, IOException{
        
        // create a XMLOutputFactory
        XMLOutputFactory xof=XMLOutputFactory.newInstance(); 

        // create a XMLStreamWriter
        XMLStreamWriter xsw=null;
        IOException firstError=null;
        FileOutputStream fos=new FileOutputStream(fileName);
        try{
            xsw=xof.createXMLStreamWriter(fos,"UTF-8");
            xsw.writeStartDocument("UTF-8","1.0");
            writeUser(user, fileName, xsw);              
            xsw.writeEndDocument();
            xsw.flush();    
            xsw.close();    
        }
        catch (XMLStreamException e){
            firstError=new IOException("XMLStreamException "+e.getMessage());
        } 
        finally {
            fos.close();
        }
        // Each project goes to its own file derived from the user file name; an IOException on one
        // project does not stop the remaining projects, and the first error is rethrown after the loop.
        for (Project projet : user.getProjects()) {
           String fileNameP=getProjectFileName(fileName, projet.getName());
           try{
              xmlWrite(projet,new File(fileNameP));
           }
           catch (IOException e) {
              if (firstError==null) firstError=e;
           }
        }
        if (firstError!=null) throw firstError;
    }    
    
    /**
     * record the information in a file
     * @param        gm information to record
     * @param        fileName name of the file where the information will be recorded
     */
    public void xmlWrite(GroupManager gm, File fileName) 
        throws FileNotFoundException, IOException{
        
        // create a XMLOutputFactory
        XMLOutputFactory xof=XMLOutputFactory.newInstance(); 

        // create a XMLStreamWriter
        XMLStreamWriter xsw=null;
        FileOutputStream fos=new FileOutputStream(fileName);
        try{
        	xsw=xof.createXMLStreamWriter(fos,"UTF-8"); 
 			xsw.writeStartDocument("utf-8","1.0");  
			writeGroups(gm, fileName, xsw);              
            xsw.writeEndDocument();
            xsw.flush();    
            xsw.close();      
        }
        catch (XMLStreamException e){
            throw new IOException("XMLStreamException "+e.getMessage());
        } 
        finally {
            fos.close();
        }
    }    
    
    /**
     * Indent is raised before each nested level and lowered after it, so it must return to 0
     * before the closing GROUPS tag; an unmatched change shifts every later line.
     */
    private void writeGroups(GroupManager gm, File fileName, XMLStreamWriter xsw) 
            throws XMLStreamException {
    	
    	int indent=0;
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.GROUPS);
    	indent=indent+1;
    	for (Group group : gm.getGroups().values()) {
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.GROUP);
    		xsw.writeAttribute(XMLMarker.GROUP_NAME, group.getGroupName());
    		xsw.writeAttribute(XMLMarker.RESPONSIBLE, group.getResponsibleUser());
        	indent=indent+1;
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.USERS);
        	indent=indent+1;
        	for (String email : group.getUsers()) {
            	newLine(xsw, indent);
        		xsw.writeStartElement(XMLMarker.USER);
        		xsw.writeAttribute(XMLMarker.E_MAIL, email);
        		// The PROJECTS wrapper is written only when the user has projects in this group,
        		// so an empty USER element means none.
        		if (group.getProjects(email).size()>0) {
                	indent=indent+1;
                	newLine(xsw, indent);
            		xsw.writeStartElement(XMLMarker.PROJECTS);
            		// Indent is raised and lowered inside each iteration, so every PROJECT sits
            		// one level deeper than PROJECTS and the count is balanced per project.
            		for (String p : group.getProjects(email)) {
                    	indent=indent+1;
                    	newLine(xsw, indent);
                		xsw.writeStartElement(XMLMarker.PROJECT);
                		xsw.writeCharacters(p);
                		xsw.writeEndElement();
                    	indent=indent-1;	    	        		
            		}
                	newLine(xsw, indent);
            		xsw.writeEndElement();
                	indent=indent-1;	    	
        		}
            	newLine(xsw, indent);
        		xsw.writeEndElement();
        	}
        	indent=indent-1;
        	newLine(xsw, indent);
    		xsw.writeEndElement();
        	indent=indent-1;
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	indent=indent-1;
    	newLine(xsw, indent);
		xsw.writeEndElement();
    }
    
    /**
     * record the information in a file
     * @param        projet information to record
     * @param        fileName name of the file where the information will be recorded
     */
    public void xmlWrite(Project projet, File fileName) 
        throws FileNotFoundException, IOException{

    	// The writer is built with an explicit UTF-8 encoding so the bytes match the "utf-8"
    	// declared by writeStartDocument in the Writer overload.
    	Writer out=new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
    	try {
    		xmlWrite(projet, out);
    	} finally {
    		out.close();
    	}
    }
    
    
    /**
     * record the information in a file
     * @param        projet information to record
     * @param        out a Writer
     */
    public void xmlWrite(Project projet, Writer out) 
        throws FileNotFoundException, IOException{
        // create a XMLOutputFactory
        XMLOutputFactory xof=XMLOutputFactory.newInstance(); 


        // create a XMLStreamWriter
        XMLStreamWriter xsw=null;
        try{  
			// The stream writer wraps a Writer, so the encoding declared in the document header is
			// not checked against the underlying stream; callers must supply a Writer whose
			// encoding is UTF-8.
			xsw=xof.createXMLStreamWriter(out);  
			xsw.writeStartDocument("utf-8","1.0");  
            writeProject(projet, xsw);              
            xsw.writeEndDocument();
            xsw.flush();    
            xsw.close();   
        }
        catch (XMLStreamException e){
            throw new IOException("XMLStreamException "+e.getMessage());
        } 
        
    }
    
    /**
     * record the information of a user in a file
     * @param        user information to record
     * @param        fileName name of the user file where the information will be recorded
     * @param        xsw XML stream writer
     */
    private void writeUser(User user, String fileName, XMLStreamWriter xsw) 
            throws XMLStreamException {
    	int indent=0;
    	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.USER);
		indent=indent+1;
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.E_MAIL);
    	xsw.writeCharacters(user.getEmail());
    	xsw.writeEndElement();
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.NAME);
    	xsw.writeCharacters(user.getName());
    	xsw.writeEndElement();
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.FORENAME);
    	xsw.writeCharacters(user.getForename());
    	xsw.writeEndElement();
    	// ROLES is omitted when the user has no roles, while ROLE_NAME after it is always written
    	// with the current role.
    	if (user.getRoles().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.ROLES);
    		for (String roleName : user.getRoles().keySet()) {
            	newLine(xsw, indent+1);
        		xsw.writeStartElement(XMLMarker.ROLE_NAME);
        		xsw.writeCharacters(roleName);
        		xsw.writeEndElement();
    		}
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.ROLE_NAME);
    	xsw.writeCharacters(user.getRoleName());
    	xsw.writeEndElement();
    	// Project names listed here are what the loop below uses to derive each project file name.
    	if (user.getProjects().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.PROJECTS);
    		for (Project projet : user.getProjects()) {
            	newLine(xsw, indent+1);
        		xsw.writeStartElement(XMLMarker.PROJECT);
        		xsw.writeCharacters(projet.getName());
        		xsw.writeEndElement();
    		}
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	indent=indent-1;
    	newLine(xsw, indent);	
     xsw.writeEndElement(); 
    }
    
    /**
     * define the name of the xml file of a project
     * @param        NomFichierU Name of the associated user file
     * @param        nomProjet   Name of the project
     */
    private String getProjectFileName(String NomFichierU, String nomProjet) {
       // The last three characters of the user file name are cut and the project name plus ".xml"
       // appended, so "alice.xml" with project "Alpha" gives "aliceAlpha.xml"; a name shorter than
       // three characters throws StringIndexOutOfBoundsException.
       String nomFichierP=NomFichierU.substring(0,NomFichierU.length()-3);  // drop the last 3 characters
       nomFichierP=nomFichierP + nomProjet+".xml";
       return nomFichierP;
    }
    
    /**
     * record the information of a project in a file
     * @param        projet information to record
     * @param        xsw XML stream writer
     */
    private void writeProject(Project projet, XMLStreamWriter xsw) 
        throws XMLStreamException {
        int indent=0;
 
    	// Children are written in a fixed order: description, tasks and sets, risks, dependencies,
    	// critical resources, results; a reader relying on that order needs matching changes if it
    	// is altered.
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.PROJECT);
        xsw.writeAttribute(XMLMarker.NAME,projet.getName());
        // Numeric settings are stored as their default string conversion, so a reader must parse
        // the same format.
        xsw.writeAttribute(XMLMarker.START_DATE,projet.getTheoriticalStartDate().getStringDate());
        xsw.writeAttribute(XMLMarker.DAYS_IN_WEEK,""+projet.getDaysInWeek());
        xsw.writeAttribute(XMLMarker.DAYS_IN_MONTH,""+projet.getDaysInMonth());
        xsw.writeAttribute(XMLMarker.COST,""+projet.getInitialCost());
        xsw.writeAttribute(XMLMarker.SIGN_IMPACT,""+projet.getSignImpact());
        xsw.writeAttribute(XMLMarker.TIME_UNIT,projet.getParameters().getTimeUnit().toString());
        indent=indent+1;
        writeDescription(projet, xsw, indent);       

    	// The project is passed as a Node, so its top-level tasks and task sets are written by the
    	// same recursive routine used for nested sets.
    	writeNode(projet, xsw, indent);
        
        writeRisks(projet, xsw, indent);
        
        writeDependencies(projet, xsw, indent);
        
        //liste des ressources critiques
        writeCriticalResources(projet, xsw, indent);
        
        writeResults(projet, xsw, indent);
                
        indent=indent-1;
    	newLine(xsw, indent);
        xsw.writeEndElement(); 
    }
    
    
    /**
     *In a file, write tasks and task sets in a node
     */
    private void writeNode(Node noeud, XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
    	//liste des tâches du projet
    	if (noeud.getPlanningTasks().size()>0) {
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.TASKS);
                for (PlanningTask t : noeud.getPlanningTasks()){
            		writeTask(t,xsw,indent+1);
        	}
        	newLine(xsw, indent);
    	   	xsw.writeEndElement();
    	}
    	
    	//liste des sets
    	if (noeud.getTasksSets().size()>0) {
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.SETS);
    		for (TasksSet set : noeud.getTasksSets()) {
    			// Indent is raised around each SET and restored after it so the closing SETS tag
    			// is written at the original level.
    			indent=indent+1;
    			newLine(xsw, indent);
            	xsw.writeStartElement(XMLMarker.SET);
            	xsw.writeAttribute(XMLMarker.NAME,set.getName());
                writeDescription(set, xsw, indent+1);   
                
                /*write the tasks in the set*/
                writeNode(set, xsw, indent+1);
    			newLine(xsw, indent);
            	xsw.writeEndElement(); 
            	indent=indent-1;
    		}
        	newLine(xsw, indent);
    	   	xsw.writeEndElement();
    	}
    }
    
    /**
     *In a file, a task
     */
    private void writeTask(PlanningTask tache, XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.PLANNING_TASK);
        xsw.writeAttribute(XMLMarker.NAME,tache.getName());
        // The task path is written here and reused by ID_REF elements elsewhere, so references to
        // previous, linked, impacted, added or removed tasks resolve through this attribute.
        xsw.writeAttribute(XMLMarker.PATH,tache.getPath());
        xsw.writeAttribute(XMLMarker.DURATION,tache.getTheoriticalDuration().getString());
        xsw.writeAttribute(XMLMarker.TYPE,tache.getTaskType().toString());
        xsw.writeAttribute(XMLMarker.CATEGORY,tache.getTaskCategory().toString());
        xsw.writeAttribute(XMLMarker.COST,""+tache.getCost());
        indent=indent+1;
        writeDescription(tache, xsw, indent);
        
        /*resources critiques affectées sur les taches*/
        writeCriticalResourcesAssignments(tache,xsw,indent);
                
        if (tache.getPreviousTasks().size()>0) {
        	newLine(xsw, indent+1);
        	xsw.writeStartElement(XMLMarker.PREVIOUS_TASKS);
            for (PlanningTask t : tache.getPreviousTasks()) {
            	newLine(xsw, indent+2);
            	xsw.writeStartElement(XMLMarker.ID_REF);
               	xsw.writeCharacters(((PlanningTask)t).getPath());
               	xsw.writeEndElement();
            }
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        }

        newLine(xsw, indent);
        xsw.writeEndElement();
    }
    
    /**
     *In a file, write critical resources assignments on a task
     */
    private void writeCriticalResourcesAssignments(PlanningTask tache,
			XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{

	  	// A null critical-resource list is treated the same as an empty one and writes nothing.
	  	if (tache.getCriticalResources()!=null && tache.getCriticalResources().size()>0) {
	    	newLine(xsw, indent);
	    	xsw.writeStartElement(XMLMarker.TASK_CRITICAL_RESOURCES);
	        // Each assignment pairs a resource with its integer rate; the resource's name and the
	        // rate become attributes of one element.
	        for (Pair<CriticalResource,Integer> t : tache.getCriticalResources()) {
	        	writeCriticalResourcesAssignment(t,xsw,indent);
	    	}
	    	newLine(xsw, indent);
	    	xsw.writeEndElement();
		}
	}


    /**
     *In a file, a critical resource assignment on a task
     */
    private void writeCriticalResourcesAssignment(Pair<CriticalResource,Integer> t,
			XMLStreamWriter xsw, int indent)
            throws XMLStreamException {
    	newLine(xsw, indent+1);
    	xsw.writeStartElement(XMLMarker.TASK_CRITICAL_RESOURCE);
    	xsw.writeAttribute(XMLMarker.TASK_CRITICAL_RESOURCE_NAME,""+t.getFirst().getName());
    	xsw.writeAttribute(XMLMarker.TASK_RATE, ""+t.getSecond());
    	newLine(xsw, indent+1);
    	xsw.writeEndElement();	  
	}


	/**
     * In a file, write the list of risks
     * @param        projet project whose risks must be saved
     * @param        xsw XML stream writer
     */
    private void writeRisks(Project projet,  XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
        
        if (projet.getRisks().size()>0){
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.RISKS);
        	for (Risk risque : projet.getRisks()) {
            	writeRisk(risque,xsw,indent+1);
        	}
        	newLine(xsw, indent);
        	xsw.writeEndElement();
        }       
    }

    /**
     * In a file, write a risk
     * @param        risque risk to save
     * @param        xsw XML stream writer
     */     
    private void writeRisk(Risk risque, XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.RISK);
        xsw.writeAttribute(XMLMarker.NAME,risque.getName());
        xsw.writeAttribute(XMLMarker.INITIAL_PROBABILITY,""+risque.getInitialProbability());
        xsw.writeAttribute(XMLMarker.FIXED_IMPACT_COST,""+risque.getFixedImpactCost());
        xsw.writeAttribute(XMLMarker.INITIAL_TOTAL_COST_IMPACT,""+risque.getInitialTotalImpactCost());
        // At most one flag is written: NO_GO takes precedence and FAILURE appears only when NO_GO
        // is false; when both are false neither attribute is present.
        if (risque.getNoGo()) {
            xsw.writeAttribute(XMLMarker.NO_GO,""+risque.getNoGo());
        } else if (risque.getFailure()){
           xsw.writeAttribute(XMLMarker.FAILURE,""+risque.getFailure());
        }              
        indent=indent+1;
        writeDescription(risque, xsw, indent);
          
        //liste des tâches ayant le risque comme consequence 
        if (risque.getLinkedTasks().size()>0) {        
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.OCCURRENCE);
            for (PlanningTask tache : risque.getLinkedTasks()) {
            	newLine(xsw, indent+1);
            	xsw.writeStartElement(XMLMarker.ID_REF);
               	xsw.writeCharacters(((PlanningTask)tache).getPath());
               	xsw.writeEndElement();
            }
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        }
            
    	//liste des initial Impact      
        if (risque.getInitialImpacts().size()>0) {        
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.INITIAL_IMPACTS);
            for (DelayImpact id : risque.getInitialImpacts()) {
            	writeDelay(id, xsw,  indent+1);
            }
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        }    
        
        //liste des strategy de treatment
        if (risque.getTreatmentStrategies().size()>0) {        
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.TREATMENT_STRATEGIES);
        	for (TreatmentStrategy st : risque.getTreatmentStrategies()) {
        	   writeTreatment(risque, st, xsw, indent+1);
        	}
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        }

        indent=indent-1;
        newLine(xsw, indent);
        xsw.writeEndElement();
    }
    
    /**
     * In a file, write a Delay
     * @param        id Delay to save
     * @param        xsw XMLStream
     */     
    private void writeDelay(DelayImpact id, XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.DELAY_IMPACT);
        xsw.writeAttribute(XMLMarker.NAME,id.getName());
        xsw.writeAttribute(XMLMarker.IMPACT_VALUE,id.getValue());
        indent=indent+1;       
        writeDescription(id, xsw, indent);
                
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.ID_REF);
        xsw.writeCharacters(id.getImpactedTask().getPath());
        xsw.writeEndElement();
        
        indent=indent-1;
        newLine(xsw, indent);
        xsw.writeEndElement();        
    }
    
    /**
     * In a file, write a Delay ref - use when the delay is already defined as an initial or modified impact
     * @param        id Delay to save
     * @param        xsw XMLStream
     */     
    private void writeDelayRef(DelayImpact id, XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.DELAY_IMPACT);
        xsw.writeAttribute(XMLMarker.ID_REF,id.getName());
        xsw.writeEndElement();        
    }
    
    /**
     * In a file, write a TreatmentStrategy
     * @param        st strategy to save
     * @param        xsw XMLStream
     */     
    private void writeTreatment(Risk risque, TreatmentStrategy st, XMLStreamWriter xsw,int indent)  
            throws XMLStreamException{
        
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.TREATMENT_STRATEGY);
        xsw.writeAttribute(XMLMarker.NAME,st.getName());
        // The reduced probability is written only when it is zero or positive; a negative value
        // leaves the attribute out.
        if (st.getReducedProbability()>=0.) {
           xsw.writeAttribute(XMLMarker.REDUCED_PROBABILITY,""+st.getReducedProbability());            
        }      
        xsw.writeAttribute(XMLMarker.TYPE_ST,st.getTreatmentStrategyType().toString());
        indent = indent + 1;
        writeDescription(st, xsw, indent);
 
        //liste des reduced impacts     
        if (st.getReducedImpacts().size()>0) {        
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.REDUCED_IMPACTS);
            for (DelayImpact id : st.getReducedImpacts()) {
            	// A reduced impact sharing its name with an initial impact of the same risk is
            	// written as a reference to it; otherwise it is written in full.
            	if (risque.selectInitialImpact(id.getName())!=null) {
            		writeDelayRef(id, xsw,  indent+1);
            	} else {
                	writeDelay(id, xsw,  indent+1);
            	}
            }
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        } 
        
        //liste des TreatmentActions
        if (st.getTreatmentActions().size()>0) {
            newLine(xsw, indent);
            xsw.writeStartElement(XMLMarker.TREATMENT_ACTIONS);
            for (TreatmentAction ac : st.getTreatmentActions()) {
               writeAction(ac, xsw, indent+1);
            }
            newLine(xsw, indent);
            xsw.writeEndElement();
        }
         
        indent=indent-1;
        newLine(xsw, indent);
        xsw.writeEndElement();               
    }
    
    /**
     * In a file, write a TreatmentAction
     * @param        ac TreatmentAction to save
     * @param        xsw XMLStream
     */     
    private void writeAction(TreatmentAction ac, XMLStreamWriter xsw, int indent)  
            throws XMLStreamException{
         
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.TREATMENT_ACTION);
        xsw.writeAttribute(XMLMarker.NAME,ac.getName());
        xsw.writeAttribute(XMLMarker.TYPE,ac.getTreatmentActionType().toString());
        xsw.writeAttribute(XMLMarker.FIXED_ACTION_COST,""+ac.getFixedActionCost());
        xsw.writeAttribute(XMLMarker.TOTAL_ACTION_COST,""+ac.getTotalActionCost());      
        indent = indent + 1;
        writeDescription(ac, xsw, indent);
        
        // ADD writes the added task, REMOVE the removed task, and REPLACE both, added first; the
        // TYPE attribute on each ID_REF tells them apart, and other types write no reference.
        switch (ac.getTreatmentActionType()) {
           
           case ADD :
               newLine(xsw, indent);
               xsw.writeStartElement(XMLMarker.ID_REF);
               xsw.writeAttribute(XMLMarker.TYPE,XMLMarker.ADD);              
               xsw.writeCharacters(ac.getAddedTask().getPath());
               xsw.writeEndElement();
               break;
           case REPLACE :
               newLine(xsw, indent);
               xsw.writeStartElement(XMLMarker.ID_REF);
               xsw.writeAttribute(XMLMarker.TYPE,XMLMarker.ADD);              
               xsw.writeCharacters(ac.getAddedTask().getPath());
               xsw.writeEndElement();
               newLine(xsw, indent);
               xsw.writeStartElement(XMLMarker.ID_REF);
               xsw.writeAttribute(XMLMarker.TYPE,XMLMarker.SUPPR);              
               xsw.writeCharacters(ac.getRemovedTask().getPath());
               xsw.writeEndElement();
               break;
           case REMOVE :  
               newLine(xsw, indent);
               xsw.writeStartElement(XMLMarker.ID_REF); 
               xsw.writeAttribute(XMLMarker.TYPE,XMLMarker.SUPPR);              
               xsw.writeCharacters(ac.getRemovedTask().getPath());
               xsw.writeEndElement();
               break;
           default :
               break;
         }
         indent = indent - 1;
         newLine(xsw, indent);
         xsw.writeEndElement();         
    }
    
    /**
     * In a file, write the dependencies between risks
     * @param        projet project whose risk dependencies must be saved
     * @param        xsw XML stream writer
     */
    private void writeDependencies(Project projet,  XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
            
        if (projet.getDependencies().size()>0){
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.DEPENDENCIES);
        	// Dependencies come after risks so that their source and target ID_REF names refer to
        	// risks already present in the file.
        	for (Dependency dependance : projet.getDependencies()) {
            	writeDependency(dependance,xsw,indent+1);
        	}
        	newLine(xsw, indent);
        	xsw.writeEndElement();
        }       
    }
    
    /**
     * In a file, write a dependency between risks
     * @param        dependance dependency between source risks and a target risk
     * @param        xsw XML stream writer
     */     
    private void writeDependency(Dependency dependance, XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.DEPENDENCY);
        xsw.writeAttribute(XMLMarker.NAME,dependance.getName());
        xsw.writeAttribute(XMLMarker.TARGET_PROBABILITY,""+dependance.getTargetProbability());
        xsw.writeAttribute(XMLMarker.TYPE,dependance.getDependencyType().toString());
        indent=indent+1;
        writeDescription(dependance, xsw, indent);
        
        //liste des Risks sources de la dependance 
        if (dependance.getSourceRisks().size()>0) {        
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.SOURCE_RISKS);
            // Source risks are referenced by name only, so risk names must be unique within a
            // project for these references to resolve.
            for (Risk id : dependance.getSourceRisks()) {
            	newLine(xsw, indent+1);
            	xsw.writeStartElement(XMLMarker.ID_REF);
               	xsw.writeCharacters(((Risk)id).getName());
               	xsw.writeEndElement();
            }
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        }
        
        newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.TARGET_RISK);
    	newLine(xsw, indent+1);
    	xsw.writeStartElement(XMLMarker.ID_REF);
        xsw.writeCharacters(dependance.getTargetRisk().getName());
        xsw.writeEndElement();
    	newLine(xsw, indent);
   		xsw.writeEndElement();
        
    	//liste des modified impact      
        if (dependance.getModifiedImpacts().size()>0) {        
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.MODIFIED_IMPACTS);
            for (DelayImpact id : dependance.getModifiedImpacts()) {
            	writeDelay(dependance, id, xsw,  indent+1);
            }
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        }  
         
      //liste des strategies part     
        if (dependance.getSpecialStrategies().size()>0) {        
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.STRATEGIES_PART);
            for (TreatmentStrategy st : dependance.getSpecialStrategies()) {
            	writeTreatment(dependance, st, xsw,  indent+1);
            }
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        }  
       
        indent=indent-1;
        newLine(xsw, indent);
        xsw.writeEndElement();
    }
    
    
    /**
     * In a file, write a delay
     * @param        dependance dependency whose target risk may already define the impact
     * @param        id delay to save
     * @param       xsw XML stream writer
     */     
    private void writeDelay(Dependency dependance, DelayImpact id, XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.DELAY_IMPACT);
        // A modified impact whose name matches an initial impact of the target risk is written as
        // a reference only; otherwise it is written in full with its impacted task.
        if (dependance.getTargetRisk().selectInitialImpact(id.getName())!=null) {
            xsw.writeAttribute(XMLMarker.ID_REF,id.getName());
        }  else {
            xsw.writeAttribute(XMLMarker.NAME,id.getName());
            xsw.writeAttribute(XMLMarker.IMPACT_VALUE,id.getValue());
            indent=indent+1;       
            writeDescription(id, xsw, indent);
                
            newLine(xsw, indent);
            xsw.writeStartElement(XMLMarker.ID_REF);
            xsw.writeCharacters(id.getImpactedTask().getPath());
            xsw.writeEndElement();
            indent=indent-1;
        }
		
        newLine(xsw, indent);
        xsw.writeEndElement();        
    }
    
    /**
     * In a file, write a TreatmentStrategy
     * @param        st strategy to save
     * @param       xsw XML stream writer
     */     
    private void writeTreatment(Dependency dependance, TreatmentStrategy st, XMLStreamWriter xsw,int indent)  
            throws XMLStreamException{
    	
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.TREATMENT_STRATEGY);
        xsw.writeAttribute(XMLMarker.NAME,st.getName());
        if (st.getReducedProbability()>=0.) {
           xsw.writeAttribute(XMLMarker.REDUCED_PROBABILITY,""+st.getReducedProbability());            
        }      
        xsw.writeAttribute(XMLMarker.TYPE_ST,st.getTreatmentStrategyType().toString());
        indent = indent + 1;
        writeDescription(st, xsw, indent);
 
        //liste des reduced impacts     
        if (st.getReducedImpacts().size()>0) {        
        	newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.REDUCED_IMPACTS);
            for (DelayImpact id : st.getReducedImpacts()) {
            	// Within a dependency, reduced impacts are matched against the dependency's
            	// modified impacts rather than the risk's initial impacts.
            	if (dependance.selectModifiedImpact(id.getName())!=null) {
            		writeDelayRef(id, xsw,  indent+1);
            	} else {
                	writeDelay(id, xsw,  indent+1);
            	}
            }
        	newLine(xsw, indent);
           	xsw.writeEndElement();
        } 
        
        //liste des TreatmentActions
        if (st.getTreatmentActions().size()>0) {
            newLine(xsw, indent);
            xsw.writeStartElement(XMLMarker.TREATMENT_ACTIONS);
            for (TreatmentAction ac : st.getTreatmentActions()) {
               writeAction(ac, xsw, indent+1);
            }
            newLine(xsw, indent);
            xsw.writeEndElement();
        }
         
        indent=indent-1;
        newLine(xsw, indent);
        xsw.writeEndElement();               
    }
    
    /**
     * In a file , write the list of critical resources
     * @param projet project whose critical resources are saved
     * @param xsw XML stream writer
     * @param indent indentation level
     * @throws XMLStreamException
     */
    private void writeCriticalResources(Project projet, XMLStreamWriter xsw, int indent) 
            throws XMLStreamException{
    
    	if (projet.getCriticalResources().size()>0){
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.CRITICAL_RESOURCES);
    		for (CriticalResource cr:projet.getCriticalResources()){
    			writeCriticalResource(cr,xsw,indent+1);
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}       
    }
	
    /**
     * In a file, write a task rate
     */
    private void writeTaskRate(Integer r,XMLStreamWriter xsw, int indent)
    		throws XMLStreamException{
    	newLine(xsw,indent);
    	xsw.writeStartElement(XMLMarker.TASK_RATE);
    	xsw.writeCharacters(r.toString());
    	xsw.writeEndElement();
    }
    
    /**
     * In a file, write the organisation rate of a critical resource
     */
    private void writeOrganisationRate(Integer nb,XMLStreamWriter xsw, int indent)
    		throws XMLStreamException{
    	newLine(xsw,indent);
    	xsw.writeStartElement(XMLMarker.ORGANISATION_RATE);
    	xsw.writeCharacters(nb.toString());
    	xsw.writeEndElement();
    }

    /**
     * In a file, write a critical resource
     */
    private void writeCriticalResource(CriticalResource cr, XMLStreamWriter xsw, int indent) 
    		throws XMLStreamException{
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.CRITICAL_RESOURCE);
    	xsw.writeAttribute(XMLMarker.NAME, cr.getName());
    	indent = indent + 1;
    	writeDescription(cr, xsw, indent);
    	writeOrganisationAvailability(cr,xsw,indent);
    	writeProjectUnavailability(cr,xsw,indent);
    	// The organisation rate is unboxed through toString, so a null rate throws
    	// NullPointerException and aborts the project write.
    	writeOrganisationRate(cr.getOrganisationRate(), xsw, indent);
    	
    	// This prints the availability string to standard output each time a resource is written;
    	// it does not affect the file.
    	System.out.println("***"+cr.getOrganisationAvailabilityString());
    	indent = indent - 1;
    	newLine(xsw,indent);
    	xsw.writeEndElement();
    }
    
    /**
     * In a file, write the organisation availability of a critical resource
     */
    private void writeOrganisationAvailability(CriticalResource cr,  XMLStreamWriter xsw, int indent)
    		throws XMLStreamException{
    	newLine(xsw,indent);
    	xsw.writeStartElement(XMLMarker.ORGANISATIONAVAILABILITY);
    	xsw.writeCharacters(cr.getOrganisationAvailabilityString());
    	xsw.writeEndElement();
    }

    /**
     * In a file, write the project unavailability of a critical resource
     */
    private void writeProjectUnavailability(CriticalResource cr, XMLStreamWriter xsw, int indent)
    		throws XMLStreamException{
    	newLine(xsw,indent);
    	xsw.writeStartElement(XMLMarker.PROJECTUNAVAILABILITY);
    	xsw.writeCharacters(cr.getProjectUnavailabilityString());
    	xsw.writeEndElement();
    }
    
    /**
     * Save the results of a project
     * @param        projet project whose results have to be saved
     * @param        xsw XMLStream
     */    
    private void writeResults(Project projet,  XMLStreamWriter xsw, int indent) throws XMLStreamException{
       
      if (projet.getResults().size()>0){
    	  newLine(xsw, indent);
    	  xsw.writeStartElement(XMLMarker.RESULTS);
    	  for (Result resultat: projet.getResults()){
    		  writeResult(resultat, xsw, indent+1);
    	  }
    	  newLine(xsw, indent);
    	  xsw.writeEndElement();
    	}   
    }
    
     /**
     * Save a project result
     * @param        resultat results to be saved
     * @param        xsw XMLStream
     */ 
    private void writeResult(Result resultat,  XMLStreamWriter xsw, int indent) throws XMLStreamException{
       
      // Results not marked as saved produce no element at all, although the RESULTS wrapper is
      // still written whenever the list is non-empty.
      if (resultat.getIsSaved()) {
    	  newLine(xsw, indent);
    	  xsw.writeStartElement(XMLMarker.RESULT);
    	  xsw.writeAttribute(XMLMarker.DATE, resultat.getDate());
    	  xsw.writeAttribute(XMLMarker.NAME, resultat.getName());
    	  xsw.writeAttribute(XMLMarker.TYPE, resultat.getFormat().name());
    	  xsw.writeAttribute(XMLMarker.IS_EXPORTED, ""+resultat.getIsExported());
    	  indent = indent + 1;
    	  
    	  if (!resultat.getDescription().isEmpty()){
     	     newLine(xsw, indent);
     	     xsw.writeStartElement(XMLMarker.DESCRIPTION);
     	     xsw.writeCharacters(resultat.getDescription());
     	     newLine(xsw, indent);
     	     xsw.writeEndElement();           
     	  }
    	  
     	  if (!resultat.getUserComment().isEmpty()){
     	     newLine(xsw, indent);
     	     xsw.writeStartElement(XMLMarker.COMMENT);
     	     xsw.writeCharacters(resultat.getUserComment());
     	     newLine(xsw, indent);
     	     xsw.writeEndElement();           
     	  }
     	  
    	  // A null or empty project image omits the PROJECT_STATE element.
    	  if (resultat.getProjectImage()!=null && resultat.getProjectImage().size()>0){ 
    		  newLine(xsw, indent);
    		  xsw.writeStartElement(XMLMarker.PROJECT_STATE);
    		  writeTable(resultat.getProjectImage(), xsw, indent+1);
    		  newLine(xsw, indent);
    		  xsw.writeEndElement();
    	  }
     	  
     	  switch (resultat.getFormat()) {
     	    
     	  	case TEXT :  
     	       newLine(xsw, indent);
    	       xsw.writeStartElement(XMLMarker.VALUE);
     	       // The value is cast according to the declared format, so a TEXT result must hold a
     	       // String and a TABLE result a list of string lists, or a ClassCastException is
     	       // thrown.
     	       String text=(String)resultat.getValue();
    	       writeText(text, xsw, indent+1);
    	       newLine(xsw, indent);
    	       xsw.writeEndElement();
     	       break;
     	    case TABLE:
    	       newLine(xsw, indent);
    	       xsw.writeStartElement(XMLMarker.VALUE);
     	       ArrayList<ArrayList<String>> tab=(ArrayList<ArrayList<String>>)resultat.getValue();
     	       writeTable(tab, xsw,indent+1);
    	       newLine(xsw, indent);
    	       xsw.writeEndElement();
    	       break;
     	    // Formats other than TEXT and TABLE write no VALUE element.
     	    default:
     	       break;
     	  }
    	  indent = indent - 1;
    	  newLine(xsw, indent);
    	  xsw.writeEndElement();
      }
    }   
    
    
    /**
     * In a file, write a text value
     */
    private void writeText(String text,  XMLStreamWriter xsw, int indent) throws XMLStreamException{
  	  newLine(xsw, indent);
  	  xsw.writeStartElement(XMLMarker.TEXT);
  	  xsw.writeCharacters(text);
      // The newline before the closing tag is added to the text content, so a read-back value
      // carries trailing whitespace unless it is trimmed.
      newLine(xsw, indent);
      xsw.writeEndElement();
    }  
    
    /**
     * In a file, write a table line by line, cell by cell
     */
    private void writeTable(ArrayList<ArrayList<String>> tab,  XMLStreamWriter xsw, int indent)     
       throws XMLStreamException{
       
    	  // The guard only decides whether a leading newline is written; the element and its
    	  // attributes are written regardless, an empty table with 0 columns.
    	  if (tab!=null && tab.size()>0 && tab.get(0).size()>0) {
        	  newLine(xsw, indent);
    	  }
      	  xsw.writeStartElement(XMLMarker.TABLE);
      	  // The LINE and COL attributes record the size declared by the first row only; rows of
      	  // other lengths are still written in full, cell by cell.
      	  xsw.writeAttribute(XMLMarker.LINE,""+tab.size());
      	  xsw.writeAttribute(XMLMarker.COL,""+(tab.isEmpty() ? 0 : tab.get(0).size()));
      	  
      	  for (ArrayList<String> ligne: tab){
      		  newLine(xsw, indent+1);
      		  xsw.writeStartElement(XMLMarker.LINE);
      		  // Cells of a row stay on one line with no indentation, so whitespace inside a LINE
      		  // element comes only from the newLine call before it.
      		  for (String cellule: ligne){ 
      			  xsw.writeStartElement(XMLMarker.CELL);
      			  xsw.writeCharacters(cellule);
      			  xsw.writeEndElement();
      		  }
      		  xsw.writeEndElement();
      	  }    
      	  newLine(xsw, indent);
     	  xsw.writeEndElement();
    	}    

   
}
