/*
 * Contract for handling a task's escaped exception; KEY is the class object, matched by identity
 * when a context is searched.
 */
package coroutines;

import java.lang.reflect.InvocationTargetException;

import execution.ExecutionContext;

/**
 * Handles an exception that escaped a task running in an ExecutionContext.
 */
public interface ExceptionHandler {
    Object KEY = ExceptionHandler.class;

    void handleException(ExecutionContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException;
}
