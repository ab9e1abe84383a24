/*
 * Sub-interface of CallableDescriptor that adds no members.
 */
package valmero;

public interface CallableBase extends CallableDescriptor {
}
