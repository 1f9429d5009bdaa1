/*
 * Stand-in for Task of play-services-tasks, part of the Google sign-in service that is not rebuilt
 * here: a completed task, successful when it holds a result.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return result != null;
    }

    public TResult getResult() {
        return result;
    }
}
