package valmero;

import callable.FunctionType;

/**
 * A named callable with modifier flags; isSuspend is redeclared from FunctionType.
 */
public interface CallableDescriptor extends Named, FunctionType {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
