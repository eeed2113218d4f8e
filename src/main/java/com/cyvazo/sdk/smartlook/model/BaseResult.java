/*
 * Abstract base for results, holding a public ok flag read through a final getter.
 */
package com.cyvazo.sdk.smartlook.model;

public abstract class BaseResult {
    public boolean ok;

    public final boolean getOk() {
        return ok;
    }
}
