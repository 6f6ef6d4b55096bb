/*
 * Describes a skill as one of three fixed kinds paired with a numeric level.
 */
package project;

public interface Skill {


    enum SkillType { ELECTRICITY,PLUMBING,EARTHWORK }


    double getSkillLevel();

    void setSkillLevel(double level);
    
    SkillType getTypeSkill(); 
    void setTypeSkill(SkillType type); 

 
}
