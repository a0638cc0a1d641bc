package pl.jaldevan.protocol.converter.exception

import kotlin.reflect.KClass

class ConverterNotFoundException(convertersSet: KClass<*>, type: KClass<*>) :
    IllegalArgumentException("No converter for ${type.simpleName} in ${convertersSet.simpleName}")
