/*
 * Creates one task on construction and lets its holder finish it by hand, passing a result or an
 * exception straight to that same task.
 */
package tasks;

public class TaskCompletionSource {
    public final taskimpl.TaskImpl task;

    public TaskCompletionSource(){
        this.task = new taskimpl.TaskImpl();
    }

    public Task getTask(){
        return task;
    }

    public void setException(Exception e){
        task.setException(e);
    }

    public void setResult(Object result) {
        task.setResult(result);
    }
}
