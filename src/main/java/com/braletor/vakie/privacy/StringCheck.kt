/*
 * Accepts a string only when it is non-null and not blank, so "  " fails.
 */
package com.braletor.vakie.privacy

fun valid(s: String?): Boolean
{
    return s != null && s.trim().isNotEmpty()
}
