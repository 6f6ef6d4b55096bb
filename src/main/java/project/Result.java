package project;

import java.util.ArrayList;

/**
 * A stored output of a project run, generic in its value type T and carrying metadata plus a
 * string table snapshot of the project.
 */
public interface Result<T> extends ProjectElt
{
    /**
     * Modifier the parent of this Result
     * @param newParent the new Project which will be the parent of this Result
     */
    public void setParent(Project newParent);
    
    /**
     * The format of a Result (Text or Table)
     */
    public enum ResultFormat
    {
        //plusieurs formats possibles de résultats
        TEXT,TABLE;
        
        /**
        * Retrieve a ResultFormat value from a string
        * @param s a string representing a ResultFormat enum value
        * @return the corresponding enum value 
        */
        public static ResultFormat fromString( String s ) {
            // Unlike TimeUnit.fromString, an unknown name is rethrown as IllegalArgumentException
            // and a null name as NullPointerException; TEXT is only the value before the lookup.
            ResultFormat resultat;

            resultat = ResultFormat.TEXT;
            try{
                if( ResultFormat.valueOf( s ) != null ) {
                    resultat = ResultFormat.valueOf( s );
                }
            }
            catch( Throwable e) {
                throw e;
            }

            return resultat;  
        }
        
        public String getName()
        {
            String nom = "";
            
            // Any value other than TEXT is reported as "Table".
            if(compareTo(ResultFormat.TEXT) == 0)   nom = "Text";            
            else  nom = "Table";            
            
            return nom;
        }
        
    }
    
    /**
     * Accessor of the format of this Result
     * @return format of this Result
     */
    public ResultFormat getFormat();
    
    /**
     * Accessor of the value of this Result
     * @return value of this Result
     */
    public T getValue();

    /**
     * Modifier the value of this Result
     * @param newValue the new value of this Result
     */
    public void setValue(T newValue);
    
    /**
     * Accessor to the date of the creation of this Result
     * @return the date of the creation of this Result
     */
    public String getDate();
    
    /**
     * Modifier the date of this Result
     */
    public void setDate();
    
    /**
     * Modifier the date of this Result by a newDate
     * @param newDate the new date of this Result
     */
    public void setDate(String newDate);
    
    /**
     * Accessor of the description of this Result
     * @return the description of this Result
     */
    public String getDescription();

    /**
     * Modifier the description of this Result
     * @param newDescription the new description of this Result
     */
    public void setDescription(String newDescription);

    /**
     * 
     * @return the name of this Result
     */
    public String getName();
    
    /**
     * Modifier the name of this Result
     * @param newName the new name of this Result
     */
    public void setName(String newName);
    
    /**
     * 
     * 
     * @return the ProjectImage of this result 
     */
    public ArrayList<ArrayList<String>> getProjectImage();
    
    /**
     * Modifier the Image of the Project at the moment of the Result's creation 
     * @param newProjectImage the new image of this Result
     */
    public void setProjectImage(ArrayList<ArrayList<String>> newProjectImage);
    
    /**
     * Return the comment made by the user on this Result. Returns null if there is no comment
     * @return the value of the comment 
     */
    public String getUserComment();
    
    /**
     * Modifier the user Comment
     * @param newUserComment
     */
    public void setUserComment(String newUserComment);
    
    /**
     * Return if this Result is saved or not
     * @return true if this Result is saved, false if not
     */
    public boolean getIsSaved();
    
    /**
     * Modifier the IsSaved boolean
     * @param newIsSaved
     */
    public void setIsSaved(boolean newIsSaved);
    
    /**
     * Return if this Result is exported or not
     * @return true if this Result is exported, false if not
     */
    public boolean getIsExported();
    
    /**
     * Modifier the IsExported boolean
     * @param newIsExported
     */
    public void setIsExported(boolean newIsExported);
   
}
