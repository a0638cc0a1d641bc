/*
 * Holds shared string constants: package names for the point-of-sale app and its debug build, plus
 * keys named for version and error data.
 */
package eu.milavia.smartpos.api

object APIController {
    const val POS_PACKAGE = "eu.milavia.smartpos"
    const val POS_PACKAGE_DEBUG = "eu.milavia.smartpos.debug"
    private const val DEBUG_POSTFIX = "debug"

    const val VERSION_REQUEST_KEY = "VERSION_REQUEST_KEY"
    const val ECR_VERSION_KEY = "ECR_VERSION_KEY"
    const val ERROR_RESPONSE_KEY_SERIALIZABLE = "ERROR_RESPONSE_KEY_SERIALIZABLE"
}
