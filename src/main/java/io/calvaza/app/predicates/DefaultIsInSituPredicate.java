/*
 * Predicate over no input that hands every apply call, unchanged, to the predicate given at
 * construction.
 */
package io.calvaza.app.predicates;

import io.calvaza.android.common.Predicate;

public class DefaultIsInSituPredicate implements Predicate<Void> {

  private final Predicate<Void> innerPredicate;

  public DefaultIsInSituPredicate(Predicate<Void> innerPredicate) {
    this.innerPredicate = innerPredicate;
  }

  @Override
  public boolean apply(Void obj) {
    return innerPredicate.apply(obj);
  }
}
