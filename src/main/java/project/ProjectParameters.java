package project;

/**
 * Calendar settings for one project: days per month, days per week and the time unit that
 * durations are expressed in.
 */
public class ProjectParameters 
{
    /** Time unit values */
    public static enum TimeUnit
    {
        MONTH,WEEK,DAY;    
        
        /**
         * Never throws and never returns null: a null, unknown or wrongly cased name yields DAY,
         * because valueOf throws and the catch returns the default.
         */
        public static TimeUnit fromString( String s ) {
            TimeUnit resultat = TimeUnit.DAY;
            
            try{
                if( TimeUnit.valueOf( s ) != null ) {
                    resultat = TimeUnit.valueOf( s );
                }
                return resultat;
                
            }catch( Throwable e ) {
                 return resultat;
            }           
        }
    }; 
    
    /** Default values for the number of days in a month */
    static public int[] daysInMonthValues = {20,21,22,23,24,25};
    
    /** Default values for the number of days in a week */
    static public int[] daysInWeekValues = {5,6};
    
    /** The number of days in a month */
    private int daysInMonth = 20;
    
    /** The number of days in a week */
    private int daysInWeek = 5;
    
    /** The time unit */
    private TimeUnit timeUnit = TimeUnit.DAY;
    
    /** The parent project */
    private Project parent = null;
    
    /**
     * Constructor for calendar parameters
     * @param project the parent project
     */
    ProjectParameters(Project project)
    {
        parent = project;
    }
    
    /**
     * Constructor by copy for calendar parameters
     * @param aCopier the source ProjectParameters instance
     * @param project the parent project
     */
    ProjectParameters(ProjectParameters aCopier, Project project) 
    {
        // Copies the settings through the getters, so the copy starts with the source's calendar
        // but belongs to the given project.
        daysInMonth = aCopier.getDaysInMonth();
        daysInWeek = aCopier.getDaysInWeek();
        timeUnit = aCopier.getTimeUnit();	
        parent = project;
    }
	
    /**
     * Constructor for calendar parameters
     * @param nbJM the number of days in a month
     * @param nbJS the number of days in a week
     */
    public ProjectParameters(int nbJM, int nbJS, TimeUnit ut, Project project)
    {		
        // Invalid day counts are silently dropped by the setters, so the fields keep their
        // defaults; for example, (30, 7, ...) leaves 20 and 5.
        setDaysInMonth(nbJM);        
        setDaysInWeek(nbJS);        
        setTimeUnit(ut);
        // Unlike the validated setters, the time unit and parent are stored as given, null
        // included.
        setParent(project);
    }

    /**
     * Accessor to the parent Project
     * @return the parent project
     */
    public Project getParent()
    {
        return parent;
    }
    
    /**
     * Modifier the parent Project
     * @param project the parent project
     */
    public void setParent(Project project)
    {
        parent = project;
    }
	
    /**
     * Accessor to the number of days in a month
     * @return the number of days in a month
     */
    public int getDaysInMonth() 
    {
        return daysInMonth;
    }
	
    /**
     * Accessor to the number of days in a week
     * @return the number of days in a week
     */
    public int getDaysInWeek()
    {
        return daysInWeek;
    }

    /**
     * Modifier the number of days in a month
     * @param nb the number of days in a month
     */
    public void setDaysInMonth(int nb)
    {
        // controls on the passed value
        boolean b = true;
        
        // Stops at the first match; when nb is not listed, daysInMonth keeps its previous value
        // and the caller gets no error.
        for (int i = 0; (b == true) && (i < daysInMonthValues.length); i++)
        {
            if (daysInMonthValues[i] == nb)
            {
                daysInMonth = nb;
                b = false;
            }
        }
    }
    
    /**
     * Modifier the number of days in a week
     * @param nb the number of days in a week
     */
    public void setDaysInWeek(int nb)
    {
        // controls on the passed value
        boolean b = true;
        
        // Same rule as setDaysInMonth: an unlisted value such as 7 leaves daysInWeek unchanged.
        for (int i = 0; (b == true) && (i < daysInWeekValues.length); i++)
        {
            if (daysInWeekValues[i] == nb)
            {
                daysInWeek = nb;
                b = false;
            }
        }
    }

    /**
     * Accessor to the time unit used in the Time class
     * @return the unit of time
     */
    public TimeUnit getTimeUnit() 
    {
        return timeUnit;
    }

    /**
     * Modifier the unit of time to use in calendars
     * @param ut the unit of time.
     */
    public void setTimeUnit(TimeUnit ut) 
    {
        timeUnit = ut;
    }     
}
