/*
 * Two-state setting saying whether loyalty handling is allowed or forbidden.
 */
package pl.jaldevan.util.domain.loyalty

enum class LoyaltyHandlingType {
    ALLOWED,
    FORBIDDEN,
}
