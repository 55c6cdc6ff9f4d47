/*
 * Static factory methods that hand out the call dialogue's transition rules, each typed only as
 * Rule so callers depend on the interface and not on the concrete class. No state is kept and
 * nothing is cached; every method just constructs its class.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dm.rule.Rule;

/**
 * Few utility functions for creating the call transitions
 */
public class TransitionFactory {
    /**
     * Each call returns a new rule. Its target state is fetched from dm.state.StateFactory when the rule
     * is constructed.
     */
    public static Rule createToCallTransition() {
         // The method and class names differ here: the to-call transition is a TaskCallTransition.
         return new TaskCallTransition();
     }

     public static Rule createSingleMatchTransition() {
         return new SingleMatchTransition();
     }

     public static Rule createReenterTransition() {
         return new ReenterTransition();
     }

     public static Rule createMultipleMatchTransition() {
         return new MultipleMatchTransition();
     }

    public static Rule createNoMatchTransition() {
        return new NoMatchTransition();
    }

    public static Rule createNoQueryTransition() {
        return new NoQueryTransition();
    }

    public static Rule createCallEndedTransition() {
        return new CallEndedTransition();
    }
}
