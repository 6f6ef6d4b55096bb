package project;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the metadata shared by every Result; subclasses supply the value and set format, which
 * nothing here assigns, so getFormat returns null until they do.
 */
public abstract class ResultImpl<T> implements Result<T>
{
    protected Project parent;
    protected String date;
    protected String description;
    protected String name;
    protected ArrayList<ArrayList<String>> projectImage;
    protected ResultFormat format;
    protected String userComment;
    protected boolean isSaved = false;
    protected boolean isExported = false;
    
    /**
     *  Accessor to the parent project of this Result
     * @return the parent project of this Result
     */
    @Override
    public Project getParent()
    {
        return parent;
    }
    
    /**
     * Modifier the parent of this Result
     * @param newParent the new Project which will be the parent of this Result
     */
    @Override
    public void setParent(Project newParent)
    {
        parent = newParent;
    }

    /**
     * Accessor to the date of the creation of this Result
     * @return the date of the creation of this Result
     */
    @Override
    public String getDate()
    {
        return date;
    }
    
    /**
     * Modifier the date of this Result
     */
    @Override
    public void setDate()
    {
        // The date is fixed to the French short date-time format, whatever the default locale, so
        // stored date strings keep the same layout across machines.
        Locale currentLocale = Locale.FRANCE;
        DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, currentLocale);
        Date today = new Date();
        // The date is held as formatted text; setDate(String) accepts any string, so later parsing
        // cannot rely on this layout.
        String dateOut = dateFormatter.format( today );
        this.date = dateOut;
    }
    
    /**
     * Modifier the date of this Result by a newDate
     * @param newDate the new date of this Result
     */
    @Override
    public void setDate(String newDate)
    {
        this.date = newDate;
    }
    
    /**
     * Accessor of the format of this Result
     * @return format of this Result
     */
    @Override
    public ResultFormat getFormat()
    {
        return format;
    }

    /**
     * Accessor of the description of this Result
     * @return the description of this Result
     */
    @Override
    public String getDescription()
    {
        return description;
    }

    /**
     * Modifier the description of this Result
     * @param newDescription the new description of this Result
     */
    @Override
    public void setDescription(String newDescription)
    {
        this.description = newDescription;
    }

    /**
     * 
     * @return the name of this Result
     */
    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Modifier the name of this Result
     * @param newName the new name of this Result
     */
    @Override
    public void setName(String newName)
    {
        this.name = newName;
    }

    /**
     * 
     * 
     * @return the ProjectImage of this result 
     */
    @Override
    public ArrayList<ArrayList<String>> getProjectImage()
    {
        return projectImage;
    }

    /**
     * Modifier the Image of the Project at the moment of the Result's creation 
     * @param newProjectImage the new image of this Result
     */
    @Override
    public void setProjectImage(ArrayList<ArrayList<String>> newProjectImage)
    {
        this.projectImage = newProjectImage;
    }

    /**
     * Return the comment made by the user on this Result. Returns null if there is no comment
     * @return the value of the comment 
     */
    @Override
    public String getUserComment()
    {
        return userComment;
    }

    /**
     * Modifier the user Comment
     * @param newUserComment
     */
    @Override
    public void setUserComment(String newUserComment)
    {
        this.userComment = newUserComment;
    }

    /**
     * Return if this Result is saved or not
     * @return true if this Result is saved, false if not
     */
    @Override
    public boolean getIsSaved()
    {
        return isSaved;
    }

    /**
     * Modifier the IsSaved boolean
     * @param newIsSaved
     */
    @Override
    public void setIsSaved(boolean newIsSaved)
    {
        this.isSaved = newIsSaved;
    }

    /**
     * Return if this Result is exported or not
     * @return true if this Result is exported, false if not
     */
    @Override
    public boolean getIsExported()
    {
        return isExported;
    }

    /**
     * Modifier the IsExported boolean
     * @param newIsExported
     */
    @Override
    public void setIsExported(boolean newIsExported)
    {
        this.isExported = newIsExported;
    }
    
    
}
