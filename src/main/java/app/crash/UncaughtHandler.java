package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import coroutines.ExceptionHandler;

import execution.ContextElement;
import execution.ExecutionContext;

/**
 * Passes an uncaught exception on to the thread's uncaught exception pre-handler.
 *
 * This only has an effect on Android 26,27.
 */
public final class UncaughtHandler extends ContextElement implements ExceptionHandler {
    // Holds this instance until the pre-handler has been looked up
    private volatile Object preHandler;

    /**
     * Looks the getter up only once. While `preHandler` is `this` no lookup has run yet.
     * Afterwards it holds the Method or null, so a failed lookup is never retried.
     */
    private Method getPreHandler() {
        Object obj=preHandler;
        if(obj==this){
            try{
                Method method=Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                int mod=method.getModifiers();
                // The getter is invoked with a null receiver, so only a public static method is
                // kept.
                if(!(Modifier.isPublic(mod)&&Modifier.isStatic(mod))){
                    method=null;
                }
                obj=method;
            }catch(Throwable ex){
                obj=null;
            }
            preHandler=obj;
        }
        return (Method) obj;
    }

    public UncaughtHandler() {
        super(ExceptionHandler.KEY);
        // `this` marks "not looked up yet", because null already means the lookup failed.
        preHandler=this;
    }

    @Override
    public void handleException(ExecutionContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException {
        int sdk=Build.VERSION.SDK_INT;
        // Only SDK 26 and 27 pass. Everywhere else this does nothing.
        if(26<=sdk&&sdk<28){
            Method method=getPreHandler();
            Object ret=null;
            if(method!=null){
                ret=method.invoke(null);
            }
            // A null result, or one that is not a handler, is silently ignored.
            Thread.UncaughtExceptionHandler handler=(ret instanceof Thread.UncaughtExceptionHandler)
                    ? (Thread.UncaughtExceptionHandler) ret:null;
            if(handler!=null){
                handler.uncaughtException(Thread.currentThread(),exception);
            }
        }
    }
}
