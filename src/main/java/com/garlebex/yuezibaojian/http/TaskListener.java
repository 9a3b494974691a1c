/*
 * Callbacks that let a listener follow a GenericTask from start through progress updates to its
 * result or cancellation.
 */
package com.garlebex.yuezibaojian.http;

public interface TaskListener {
	public String getName();
    
    public void onPreExecute(GenericTask task);

    
    public void onProgressUpdate(GenericTask task, Object param);


    public void onPostExecute(GenericTask task, TaskResult result);

    
    public void onCancelled(GenericTask task);
}
