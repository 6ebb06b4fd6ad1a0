// Stand-in for ikidou's FragmentBackHandler (not served by Maven): a fragment that wants the back key.
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {
    /** @return true when the fragment consumed the back press */
    boolean onBackPressed();
}
