package pl.jaldevan.retailer

/**
 * NOTE: It is base interface for all Terminal responses
 */
interface RetailerResponse : RetailerMessage
