/*
 * Stand-in for ConvenientBanner's holder factory (com.bigkoo.convenientbanner, not served by any
 * registry here): makes a new Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
