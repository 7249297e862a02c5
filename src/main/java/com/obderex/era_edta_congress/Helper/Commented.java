/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.obderex.era_edta_congress.Helper;

public class Commented {
}
