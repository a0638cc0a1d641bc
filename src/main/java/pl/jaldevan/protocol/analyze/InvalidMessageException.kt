package pl.jaldevan.protocol.analyze

import kotlin.reflect.KClass

class InvalidMessageException(type: KClass<*>, reason: String) :
    IllegalArgumentException("${type.simpleName} is invalid: $reason")
