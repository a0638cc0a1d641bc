package com.belvinia.ecroandroid.BizLogic.SAF_T;

public abstract class SAFTCollectionItem
{
    public abstract String getKey();
    /**
     * Does nothing by default. Inserted items keep their constructor key unless a subclass
     * overrides this.
     */
    public void setKey(String key)
    {
        //dummy method. Should be overridden in child classes for items that can be inserted in collection
    }
}
