/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal, not served by any registry): what FinalHttp
 * hands a reply or a failure to, on the main thread. Only the two callbacks the app overrides.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
