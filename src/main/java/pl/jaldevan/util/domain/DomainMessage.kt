/*
 * Memberless marker interface; implementing it adds a type and no behaviour.
 */
package pl.jaldevan.util.domain

interface DomainMessage
