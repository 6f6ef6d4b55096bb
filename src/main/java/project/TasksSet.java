/*
 * Marks a node that groups tasks, adding no members to Node.
 */
package project;

public interface TasksSet extends Node {
}
