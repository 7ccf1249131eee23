/*
 * Declares two callbacks that an owner of operations receives, each passed the operation
 * concerned.
 */
package com.nordetra.limitd.library.operation;

public interface OperationOwner {
    void registerOperation(Operation<?> operation);

    void operationComplete(Operation<?> operation);
}
