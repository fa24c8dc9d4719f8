// Stand-in for the thread class of the ad network SDK's component library, which no registry here serves: a plain named Thread.
package com.bytedance.sdk.component.g.t;

public class pl_2 extends Thread {

    public pl_2(Runnable runnable, String name) {
        super(runnable, name);
    }
}
