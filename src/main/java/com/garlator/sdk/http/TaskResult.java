/*
 * Holds either a request's value or its exception. Each constructor sets one field and leaves the
 * other null, and HttpTask tests the error to tell them apart.
 */
package com.garlator.sdk.http;

/**
 * http任务执行结果
 */
final class TaskResult {

    private Object value;
    private Exception error;

    public Object getValue() {
        return value;
    }

    public Exception getError() {
        return error;
    }

    public TaskResult(Object value) {
        this.value = value;
    }

    public TaskResult(Exception error) {
        this.error = error;
    }
}
