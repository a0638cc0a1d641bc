/*
 * Base class for keyed items: subclasses must supply getKey, while setKey does nothing unless
 * overridden.
 */
package com.belvinia.ecroandroid.BizLogic.Features.SAF_T;

public abstract class SAFTCollectionItem
{
    public void setKey(final String strKey)
    {

    }

    public abstract String getKey();
}
