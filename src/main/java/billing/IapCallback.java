/*
 * Success-or-failure callback whose untyped onSuccess result must be cast by the implementer.
 */
package billing;

public interface IapCallback {
    void onSuccess(Object s);
    void onFail();
}
