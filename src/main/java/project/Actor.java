/*
 * Describes a participant with a list of skills, a list of date-pair periods and a numeric rate.
 * Each list has one setter for a whole list and one for a single item.
 */
package project;

import java.util.ArrayList;

import util.CalendarDate;
import util.Pair;

//Les intervenants

public interface Actor {
	public ArrayList<Skill> getSkills();
	public void setSkills(ArrayList<Skill> s);
	public void setSkills(Skill ski);
	public ArrayList<Pair<CalendarDate,CalendarDate>> getTypeSkill();
	public void setTypeSkill(ArrayList<Pair<CalendarDate,CalendarDate>> periode);
	public void setTypeSkill(Pair<CalendarDate,CalendarDate> periode);
    public double getRate();
    public void setRate(double t);
}
