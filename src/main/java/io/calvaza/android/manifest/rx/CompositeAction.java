/*
 * Bundles several RxJava Action0 callbacks into one, calling them in the order given and printing
 * a line to standard output at creation and before each call.
 */
package io.calvaza.android.manifest.rx;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action0;

public class CompositeAction implements Action0 {

    private final List<Action0> actions;

    private CompositeAction(List<Action0> actions) {
        System.out.println("Init Action "+actions.toString());
        this.actions = actions;
    }

    public static Action0 compositeAction(Action0... actions) {
        return new CompositeAction(Arrays.asList(actions));
    }

    @Override
    public void call() {
        // An exception from one action ends the loop, so the actions after it are skipped.
        for (Action0 action : actions){
            System.out.println("Call Action "+action.toString());
            action.call();
        }
    }


}
