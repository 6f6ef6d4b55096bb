/*
 * Holds a skill's kind and level as plain mutable fields, set together by the package-private
 * constructor and changed independently through the setters.
 */
package project;

public class SkillImpl implements Skill
{
     Skill.SkillType typeSkill;
	private double skillLevel;
	

	
	SkillImpl( Skill.SkillType s, double l){
		this.typeSkill = s;
		this.skillLevel=l;
	}
	@Override
	public double getSkillLevel() {
		return skillLevel;
	}
	@Override
	public void setSkillLevel(double c) {
	this.skillLevel=	c;
		
	}
	@Override
	public Skill.SkillType getTypeSkill() {
		return typeSkill;
	}
	@Override
	public void setTypeSkill(Skill.SkillType c) {
	this.typeSkill=c	;
		
	}
}
