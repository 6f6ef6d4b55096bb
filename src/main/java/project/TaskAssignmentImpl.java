/*
 * Stores a task and an actor exactly as given, with no checks, so either may be null; only code in
 * this package can construct one.
 */
package project;

public class TaskAssignmentImpl implements TaskAssignment
{

    Task task;
    Actor actor;

    TaskAssignmentImpl(Task s, Actor l)
    {
        this.task = s;
        this.actor = l;
    }
    @Override
    public Task getTask()
    {
        return task;
    }

    @Override
    public void setTask(Task t)
    {
        task = t;
    }

    @Override
    public Actor getActor()
    {
        return actor;
    }

    @Override
    public void setActor(Actor a)
    {
        actor = a;
    }

}
