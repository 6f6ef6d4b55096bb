/*
 * Keeps an actor's skills, its date-pair periods and its rate in memory.
 */
package project;

import java.util.ArrayList;
import java.util.Iterator;

import util.CalendarDate;
import util.Pair;

public class ActorImpl implements Actor{
	/**
	 * Both lists start empty and only grow, because every setter appends.
	 */
	private ArrayList<Skill> skills = new ArrayList<Skill>();
	private ArrayList<Pair<CalendarDate,CalendarDate>> unavailabilityTime = new ArrayList<Pair<CalendarDate,CalendarDate>>();
	private double rate;

	public ArrayList<Skill> getSkills(){
		return skills;
	}

	/**
	 * Appends every element of s to the existing skills instead of replacing them. Duplicates are
	 * kept, and a null s throws when it is iterated.
	 */
	public void setSkills(ArrayList<Skill> s){
		Skill ski = null;
		Iterator<Skill> it = s.iterator();
		while(it.hasNext()){
			ski=it.next();
			skills.add(ski);
		}
	}
	
	public void setSkills(Skill ski){
		skills.add(ski);
	}

	/**
	 * Returns the live unavailabilityTime list, so a caller that changes it changes the actor.
	 */
	public ArrayList<Pair<CalendarDate,CalendarDate>> getTypeSkill(){
		return unavailabilityTime;
	}

	@Override
	public void setTypeSkill(ArrayList<Pair<CalendarDate,CalendarDate>> periode) {
		Pair<CalendarDate,CalendarDate> p = null;
		Iterator<Pair<CalendarDate,CalendarDate>> it = periode.iterator();
		while(it.hasNext()){
			p=it.next();
			unavailabilityTime.add(p);
		}

	}
	
	public void setTypeSkill(Pair<CalendarDate,CalendarDate> p) {
		unavailabilityTime.add(p);
	}

	public double getRate(){
		return rate;
	}

	public void setRate(double t){
		rate = t;
	}

}
