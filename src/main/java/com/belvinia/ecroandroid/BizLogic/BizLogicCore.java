/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.belvinia.ecroandroid.BizLogic;

public class BizLogicCore
{
}
