/*
 * Five server choices, with Production doubling as the default for unrecognised names.
 */
package com.dordeno.mobile.platform.viva_setting;

/**
 * Server choice read from the QA settings provider ("viva_server_type"); ServerTypeParser maps the
 * exact constant name, anything else is Production.
 */
public enum ServerType {
    Production, QA, QA_ABROAD, QA_XJP, PreProduction
}
