package pl.jaldevan.retailer

/**
 * NOTE: It is base interface for all Terminal requests
 */
interface RetailerRequest : RetailerMessage
