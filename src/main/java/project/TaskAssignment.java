/*
 * Pairs one task with one actor, each readable and replaceable.
 */
package project;

public interface TaskAssignment
{
    Task getTask();
    void setTask(Task t);
    
    Actor getActor();
    void setActor(Actor a);
}
