/*
 * Declares two private String fields, taskTitle and taskTime, and no other members.
 */
package com.dorromex.kdxt.model;

public class TaskModel {
    private String taskTitle;
    private String taskTime;
}
