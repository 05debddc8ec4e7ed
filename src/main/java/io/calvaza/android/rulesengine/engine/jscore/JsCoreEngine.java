/*
 * Runs JavaScript in a single LiquidCore JSContext, routing every access to the context through
 * the supplied executor. Binding functions and plain evaluation are queued and return at once. The
 * typed evaluate methods submit a task and block the caller for up to three seconds for its
 * result. evaluateFilePath first turns a path into script text with the converter, then queues it
 * like evaluate. Because queued scripts are not awaited, a later typed query sees their effects
 * only if the executor runs tasks in submission order.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsFunction;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSValue;

public class JsCoreEngine implements JsEngine {

    private final ExecutorService executorService;
    private final Converter<String, String> pathToContentTextConverter;
    private final JSContext jsContext;

    public JsCoreEngine(ExecutorService executorService, Converter<String, String> pathToContentTextConverter) {
        this.executorService = executorService;
        this.pathToContentTextConverter = pathToContentTextConverter;
        // The context is created on the constructing thread, and JavaScript exceptions raised in
        // it are reported to LoggingExceptionHandler.
        this.jsContext = new JSContext();
        this.jsContext.setExceptionHandler(new LoggingExceptionHandler());
    }

    @Override
    public void bindFunction(final String name, final JsFunction<String, String> function) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The second JSFunction constructor argument names the Java method to expose, here
                // the function method below. A JavaScript call such as name(arg) therefore reaches
                // the supplied JsFunction and returns its string to the script.
                jsContext.property(name,
                        new JSFunction(jsContext, "function") {
                            public String function(String argument) {
                                return function.apply(argument);
                            }
                        });
            }
        });
    }

    @Override
    public void evaluateFilePath(String path) {
        this.evaluate(pathToContentTextConverter.convert(path));
    }

    @Override
    public void evaluate(final String javascript) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                jsContext.evaluateScript(javascript);
            }
        });
    }

    @Override
    public boolean evaluateBoolean(final String javascript) {
        Future<Boolean> future = executorService.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return jsContext.evaluateScript(javascript).toBoolean();
            }
        });
        try {
            // Waits at most three seconds; a timeout, an interruption or an exception inside the
            // task all become a RuntimeException naming the script. On timeout the task is not
            // cancelled and may still run later.
            return future.get(3, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new RuntimeException("unable to evaluate boolean for: " + javascript, e);
        }
    }

    @Override
    public String evaluateString(final String javascript) {
        Future<String> future = executorService.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                JSValue result = jsContext.evaluateScript(javascript);
                // Only a JavaScript null maps to a Java null; every other value is returned as its
                // string form.
                if (result.isNull()) {
                    return null;
                }

                return result.toString();
            }
        });
        try {
            return future.get(3, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new RuntimeException("unable to evaluate string for: " + javascript, e);
        }
    }

    @Override
    public int evaluateInt(final String javascript) {
        Future<Integer> future = executorService.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2, while NaN
                // gives 0.
                return jsContext.evaluateScript(javascript).toNumber().intValue();
            }
        });
        try {
            return future.get(3, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new RuntimeException("unable to evaluate integer for: " + javascript, e);
        }
    }
}
