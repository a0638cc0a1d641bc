package pl.jaldevan.util.domain

/** Base of every message the SDK carries. */
interface Message
