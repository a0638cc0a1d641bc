/*
 * Forwards every RetailerCommunicationInterface call to the wrapped retailerInterface through
 * class delegation.
 */
package pl.jaldevan.client.core

import pl.jaldevan.retailer.RetailerCommunicationInterface

class Client(
    retailerInterface: RetailerCommunicationInterface
) : RetailerCommunicationInterface by retailerInterface
