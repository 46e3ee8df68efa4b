package com.braletor.vakie.export

/**
 * Carries no message or cause; only its type signals the condition.
 */
class PlainException:Exception()
