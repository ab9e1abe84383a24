package valmero;

import kotlin.Function;
import kotlin.reflect.KCallable;

/**
 * A named callable with modifier flags; isSuspend is redeclared from KCallable.
 */
public interface CallableDescriptor extends KCallable, Function {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
